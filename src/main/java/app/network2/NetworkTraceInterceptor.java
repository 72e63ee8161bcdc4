/*
 * Records one metrics object for each HTTP call that passes through an OkHttp chain. It captures
 * the method, URL, trace id, request headers and body, timing, protocol, status, response headers,
 * cookies and a readable copy of the response body. Request details are gathered before
 * chain.proceed and response details after it, all into a single RequestMetrics that
 * MetricsRecorder.record receives when the call completes, when proceed throws, or when capture
 * stops early on an unsupported charset. Bodies are captured only when their Content-Encoding is
 * absent, identity or gzip. The response body is read through buffers so the caller can still
 * consume it, and cookies parsed from the response go to the shared CookieStore.
 */
package app.network2;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import app.common.text.util.Strings;
import app.core.ErrorReporter;
import app.security.lib.core.util.Logger;
import app.security.lib.core.util.SharedPrefs;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * DEFAULT_CHARSET, decodeSource, isPlaintext and readBody, which the body capture paths below rely
 * on, come from BaseNetworkInterceptor.
 */
public final class NetworkTraceInterceptor extends BaseNetworkInterceptor implements Interceptor {

    /**
     * Used only to read the trace header name from shared preferences.
     */
    public Context appContext;

    public NetworkTraceInterceptor(Context appContext) {

        // Keeps the application context rather than the one passed in, so a long-lived interceptor
        // does not hold on to a shorter-lived context such as an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // The body is null for requests without one, and every body-related step below is gated on
        // this flag.
        boolean hasRequestBody = requestBody != null;
        RequestMetrics requestMetrics = new RequestMetrics();

        Date startDate = new Date();
        // Each metrics field is set inside a try with a JoinPoint built beforehand. If the
        // assignment throws, the join point and throwable go to ErrorReporter and the throwable is
        // rethrown, which aborts the call before proceed.
        JoinPoint startDateJp = Factory.makeJP(MetricKeys.setStartDateJp, requestMetrics, requestMetrics, startDate);
        try {
            requestMetrics.startDate = startDate;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(startDateJp, th);
            throw th;
        }

        String method = request.method();
        JoinPoint methodJp = Factory.makeJP(MetricKeys.setMethodJp, requestMetrics, requestMetrics, method);
        try {
            requestMetrics.method = method;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(methodJp, th);
            throw th;
        }

        String url = request.url().toString();
        JoinPoint urlJp = Factory.makeJP(MetricKeys.setUrlJp, requestMetrics, requestMetrics, url);
        try {
            requestMetrics.url = url;
            Uri uri = Uri.parse(url);
            uri.getHost();
            StringBuilder sb = new StringBuilder();
            sb.append(uri.getPath());
            sb.append(uri.getQuery() != null ? "?" + uri.getQuery() : "");
            sb.toString();
            uri.getScheme();
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(urlJp, th);
            throw th;
        }
        Logger.debug("NetworkInterceptor", Strings.builder("URL:").append(request.url()).toString());
        requestMetrics.setRequestHeaders(request.headers());
        Headers requestHeaders = request.headers();
        // The header name comes from the "trace-id" preference, with a fixed default when it is
        // unset. If the request carries that header in any letter case, its value becomes the
        // trace id; otherwise "NA" is stored.
        String traceHeader = SharedPrefs.getString(appContext, "trace-id", "vf-trace-transaction-id");
        int size = requestHeaders.size();
        // The first header whose name matches the configured trace header gives the trace id
        String traceId = "NA";
        for (int i = 0; i < size; i++) {
            if (requestHeaders.name(i).equalsIgnoreCase(traceHeader)) {
                traceId = requestHeaders.value(i);
                break;
            }
        }
        JoinPoint traceIdJp = Factory.makeJP(MetricKeys.setTraceIdJp, requestMetrics, requestMetrics, traceId);
        try {
            requestMetrics.traceId = traceId;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(traceIdJp, th);
            throw th;
        }

        if (hasRequestBody) {
            // The content type is stored only when the body declares one.
            if (requestBody.contentType() != null) {
                String contentType = String.valueOf(requestBody.contentType());
                JoinPoint contentTypeJp = Factory.makeJP(MetricKeys.setRequestContentTypeJp, requestMetrics, requestMetrics, contentType);
                try {
                    requestMetrics.requestContentType = contentType;
                } catch (Throwable th) {
                    ErrorReporter.getInstance().report(contentTypeJp, th);
                    throw th;
                }
            }
            // A length of -1 means unknown, so no length is described in that case.
            if (requestBody.contentLength() != -1L) {
                Long contentLength = requestBody.contentLength();
                Factory.makeJP(MetricKeys.setRequestContentLengthJp, requestMetrics, requestMetrics, contentLength);
            }
        }

        // Encoding counts as supported when Content-Encoding is absent, identity or gzip. Any
        // other value, for example br, leaves the request body uncaptured.
        boolean encodingSupported = !hasContentEncoding(request.headers());
        JoinPoint encodingJp = Factory.makeJP(MetricKeys.setRequestEncodingSupportedJp, requestMetrics, requestMetrics, new Boolean(encodingSupported));
        try {
            requestMetrics.requestEncodingSupported = encodingSupported;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(encodingJp, th);
            throw th;
        }
        if (hasRequestBody) {
            JoinPoint readEncodingJp = Factory.makeJP(MetricKeys.getRequestEncodingSupportedJp, requestMetrics, requestMetrics);
            boolean logRequestBody;
            try {
                logRequestBody = requestMetrics.requestEncodingSupported;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(readEncodingJp, th);
                throw th;
            }
            if (logRequestBody) {
                try {
                    // The body is written into a separate buffer, and decodeSource receives its
                    // gzip flag from the request's own Content-Encoding header.
                    Buffer buffer = decodeSource(new Buffer(), "gzip".equalsIgnoreCase(request.headers().get("Content-Encoding"))).getBuffer();
                    requestBody.writeTo(buffer);
                    // Falls back to DEFAULT_CHARSET when the body has no media type or the media
                    // type names no charset.
                    Charset charset = DEFAULT_CHARSET;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(DEFAULT_CHARSET);
                    }
                    // Only bodies that isPlaintext accepts are stored as text; otherwise the
                    // metrics are marked as not readable.
                    if (isPlaintext(buffer)) {
                        String body = readBody(buffer, charset);
                        Factory.makeJP(MetricKeys.setRequestBodyJp, requestMetrics, requestMetrics, body);
                        requestMetrics.requestBody = body;
                    } else {
                        requestMetrics.setBodyReadable(false);
                    }
                } catch (Exception e) {
                    Logger.error("NetworkInterceptor", Strings.builder("NetworkInterceptor::intercept::").append(e.getMessage()).toString(), e);
                }
            }
        }

        long requestCount = 1;
        JoinPoint countJp = Factory.makeJP(MetricKeys.setRequestCountJp, requestMetrics, requestMetrics, new Long(requestCount));
        try {
            Long.valueOf(requestCount);
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(countJp, th);
            throw th;
        }

        // elapsedRealtime is monotonic, so the fallback duration is not affected by wall-clock
        // changes during the call.
        long startTime = SystemClock.elapsedRealtime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            String error = e.toString();
            JoinPoint errorJp = Factory.makeJP(MetricKeys.setErrorJp, requestMetrics, requestMetrics, error);
            try {
                requestMetrics.error = error;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(errorJp, th);
                throw th;
            }
            Logger.debug("NetworkInterceptor", Strings.builder("Exception during Network interception ").append(e.getMessage()).toString());
            MetricsRecorder.record(requestMetrics);
            throw e;
        }
        long endTime = SystemClock.elapsedRealtime();
        long tookMs = endTime - startTime;
        ResponseBody responseBody = response.body();
        // Replaces the earlier request headers with those of the request that produced this
        // response, which can differ from the one passed in.
        requestMetrics.setRequestHeaders(response.request().headers());
        Date endDate = new Date();
        Factory.makeJP(MetricKeys.setEndDateJp, requestMetrics, requestMetrics, endDate);
        requestMetrics.endDate = endDate;
        try {
            long receivedAt = response.receivedResponseAtMillis();
            long sentAt;
            Long duration;
            // OkHttp's own send and receive timestamps are preferred, and if either is 0 the
            // elapsedRealtime difference is used. For example, sent at 1000 and received at 1350
            // gives a duration of 350 ms.
            if (receivedAt != 0L && (sentAt = response.sentRequestAtMillis()) != 0L) {
                Logger.debug("NetworkInterceptor", "OkHttp-Sent-Millis:" + sentAt);
                Logger.debug("NetworkInterceptor", "OkHttp-Received-Millis" + receivedAt);
                long diffInMills = receivedAt - sentAt;
                Logger.debug("NetworkInterceptor", "diffInMills:" + diffInMills);
                duration = diffInMills;
            } else {
                Logger.debug("NetworkInterceptor", "start time:" + startTime);
                Logger.debug("NetworkInterceptor", "stop time:" + endTime);
                Logger.debug("NetworkInterceptor", "tookMs:" + tookMs);
                duration = tookMs;
            }
            requestMetrics.setDuration(duration);
        } catch (Exception e) {
            Logger.error("NetworkInterceptor", Strings.builder("Exception in header response:").append(e.toString()).toString());
            requestMetrics.setDuration(Long.valueOf(tookMs));
        }

        String protocol = response.protocol().toString();
        JoinPoint protocolJp = Factory.makeJP(MetricKeys.setProtocolJp, requestMetrics, requestMetrics, protocol);
        try {
            requestMetrics.protocol = protocol;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(protocolJp, th);
            throw th;
        }
        Integer responseCode = response.code();
        JoinPoint codeJp = Factory.makeJP(MetricKeys.setResponseCodeJp, requestMetrics, requestMetrics, responseCode);
        try {
            requestMetrics.responseCode = responseCode;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(codeJp, th);
            throw th;
        }
        String responseMessage = response.message();
        JoinPoint messageJp = Factory.makeJP(MetricKeys.setResponseMessageJp, requestMetrics, requestMetrics, responseMessage);
        try {
            requestMetrics.responseMessage = responseMessage;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(messageJp, th);
            throw th;
        }
        // A negative length means unknown, so only a known length is described.
        if (responseBody != null && responseBody.contentLength() >= 0L) {
            Long contentLength = responseBody.contentLength();
            Factory.makeJP(MetricKeys.setResponseContentLengthJp, requestMetrics, requestMetrics, contentLength);
        }
        if (responseBody != null && responseBody.contentType() != null) {
            String contentType = String.valueOf(responseBody.contentType());
            JoinPoint responseTypeJp = Factory.makeJP(MetricKeys.setResponseContentTypeJp, requestMetrics, requestMetrics, contentType);
            try {
                requestMetrics.responseContentType = contentType;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(responseTypeJp, th);
                throw th;
            }
        }

        Headers responseHeaders = response.headers();
        // Cookies are parsed by the metrics object and then saved to the shared CookieStore. A
        // failure in either step is reported and rethrown, which aborts the interceptor after the
        // network call has already completed.
        JoinPoint cookiesJp = Factory.makeJP(RequestMetrics.parseCookiesJp, requestMetrics, requestMetrics, responseHeaders);
        List<CookieEntry> cookies;
        JoinPoint saveJp;
        try {
            cookies = requestMetrics.parseCookies(responseHeaders);
            saveJp = Factory.makeJP(RequestMetrics.saveCookiesJp, requestMetrics, requestMetrics, cookies);
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(cookiesJp, th);
            throw th;
        }
        try {
            CookieStore.getInstance().saveCookies(cookies);
        } catch (Throwable th) {
            try {
                ErrorReporter.getInstance().report(saveJp, th);
                throw th;
            } catch (Throwable th2) {
                ErrorReporter.getInstance().report(cookiesJp, th2);
                throw th2;
            }
        }

        // The response body is captured only when its Content-Encoding is absent, identity or
        // gzip, and only when promisesBody says the response should carry a body.
        requestMetrics.setBodyReadable(!hasContentEncoding(response.headers()));
        if (HttpHeaders.promisesBody(response)) {
            JoinPoint bodyReadableJp = Factory.makeJP(MetricKeys.getBodyReadableJp, requestMetrics, requestMetrics);
            boolean bodyReadable;
            try {
                bodyReadable = requestMetrics.bodyReadable;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(bodyReadableJp, th);
                throw th;
            }
            if (bodyReadable) {
                BufferedSource source = null;
                boolean peekedGzip = false;
                // Gzip bodies are decoded from a peeked copy. For a 100000-byte compressed body,
                // remaining is 100000, all of it is copied, and since 100000 is below 250000 the
                // copy is decoded. A body of 250000 bytes or more fills the copy exactly, fails
                // the size check and falls back to the raw, still compressed source.
                if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
                    // Copy at most 250000 bytes of the body without consuming the original source
                    BufferedSource peeked = response.body().source().peek();
                    Buffer buffer = new Buffer();
                    peeked.request(250000L);
                    // request can buffer fewer than 250000 bytes when the body is shorter, so the
                    // copy is bounded by what is actually buffered. A read of -1 before that many
                    // bytes arrive ends the loop with EOFException.
                    long remaining = Math.min(250000L, peeked.getBuffer().size());
                    long read;
                    for (; remaining > 0L; remaining -= read) {
                        read = peeked.read(buffer, remaining);
                        if (read == -1L) {
                            throw new EOFException();
                        }
                    }
                    // The copied bytes are wrapped in a new response body only to obtain a
                    // BufferedSource over them.
                    BufferedSource peekedSource = ResponseBody.create(response.body().contentType(), buffer.size(), buffer).source();
                    if (peekedSource.getBuffer().size() < 250000L) {
                        source = decodeSource(peekedSource, true);
                        peekedGzip = true;
                    }
                }
                if (!peekedGzip) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        source = body.source();
                    }
                }
                if (source != null && responseBody != null) {
                    // Buffers the whole remaining body into the source's buffer without consuming
                    // it, so the caller still reads the full body afterwards.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.getBuffer();
                    Charset charset = DEFAULT_CHARSET;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        // An unsupported charset name ends capture early: the metrics gathered so
                        // far are recorded and the response is returned unchanged.
                        try {
                            charset = contentType.charset(DEFAULT_CHARSET);
                        } catch (UnsupportedCharsetException e) {
                            Logger.debug("NetworkInterceptor", Strings.builder("UnsupportedCharsetException during network interception ").append(e.getMessage()).toString());
                            MetricsRecorder.record(requestMetrics);
                            return response;
                        }
                    }
                    if (isPlaintext(buffer)) {
                        // Reads from a clone so the bytes in the source's buffer stay in place for
                        // the caller.
                        String body = readBody(buffer.clone(), charset);
                        Factory.makeJP(MetricKeys.setResponseBodyJp, requestMetrics, requestMetrics, body);
                        requestMetrics.responseBody = body;
                    } else {
                        requestMetrics.setBodyReadable(false);
                    }
                    // The size of the buffered body is described as the response content length,
                    // after the header-based length above.
                    Long bufferSize = buffer.size();
                    Factory.makeJP(MetricKeys.setResponseContentLengthJp, requestMetrics, requestMetrics, bufferSize);
                }
            }
        }
        // This is the normal path, giving one record for each completed call.
        MetricsRecorder.record(requestMetrics);
        return response;
    }

    /**
     * Returns true only for an encoding other than identity or gzip, and a missing header counts
     * as no encoding. For example, null, identity and GZIP give false, while deflate gives true.
     */
    public final boolean hasContentEncoding(Headers headers) {
        String strA = headers.get("Content-Encoding");
        return (strA == null || strA.equalsIgnoreCase("identity") || strA.equalsIgnoreCase("gzip")) ? false : true;
    }

}
