package app.network2;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import app.common.text.util.Strings;
import app.security.lib.core.ErrorReporter;
import app.security.lib.core.util.Logger;
import app.security.lib.core.util.SharedPrefs;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.List;

import n.a0;
import n.b0;
import n.g0;
import n.h0;
import n.i0;
import n.j0;
import n.y;

public final class NetworkTraceInterceptor extends BaseNetworkInterceptor implements a0 {

    public Context appContext;

    public NetworkTraceInterceptor(Context appContext) {

        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        n.o0.h.f_2 realChain = (n.o0.h.f_2) chain;
        g0 request = realChain.e;
        h0 requestBody = request.d;
        boolean hasRequestBody = requestBody != null;
        RequestMetrics requestMetrics = new RequestMetrics();

        Date startDate = new Date();
        p.b.a.a startDateJp = p.b.b.a.b.a(MetricKeys.setStartDateJp, requestMetrics, requestMetrics, startDate);
        try {
            requestMetrics.startDate = startDate;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(startDateJp, th);
            throw th;
        }

        String method = request.b;
        p.b.a.a methodJp = p.b.b.a.b.a(MetricKeys.setMethodJp, requestMetrics, requestMetrics, method);
        try {
            requestMetrics.method = method;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(methodJp, th);
            throw th;
        }

        String url = request.a_4.i;
        p.b.a.a urlJp = p.b.b.a.b.a(MetricKeys.setUrlJp, requestMetrics, requestMetrics, url);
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
        Logger.debug("NetworkInterceptor", Strings.builder("URL:").append(request.a_4).toString());
        requestMetrics.setRequestHeaders(request.c);
        y requestHeaders = request.c;
        String traceHeader = SharedPrefs.getString(appContext, "trace-id", "vf-trace-transaction-id");
        int size = requestHeaders.c();
        // The first header whose name matches the configured trace header gives the trace id
        String traceId = "NA";
        for (int i = 0; i < size; i++) {
            if (requestHeaders.a(i).equalsIgnoreCase(traceHeader)) {
                traceId = requestHeaders.b(i);
                break;
            }
        }
        p.b.a.a traceIdJp = p.b.b.a.b.a(MetricKeys.setTraceIdJp, requestMetrics, requestMetrics, traceId);
        try {
            requestMetrics.traceId = traceId;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(traceIdJp, th);
            throw th;
        }

        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                String contentType = String.valueOf(requestBody.contentType());
                p.b.a.a contentTypeJp = p.b.b.a.b.a(MetricKeys.setRequestContentTypeJp, requestMetrics, requestMetrics, contentType);
                try {
                    requestMetrics.requestContentType = contentType;
                } catch (Throwable th) {
                    ErrorReporter.getInstance().report(contentTypeJp, th);
                    throw th;
                }
            }
            if (requestBody.contentLength() != -1L) {
                Long contentLength = requestBody.contentLength();
                p.b.b.a.b.a(MetricKeys.setRequestContentLengthJp, requestMetrics, requestMetrics, contentLength);
            }
        }

        boolean encodingSupported = !hasContentEncoding(request.c);
        p.b.a.a encodingJp = p.b.b.a.b.a(MetricKeys.setRequestEncodingSupportedJp, requestMetrics, requestMetrics, new Boolean(encodingSupported));
        try {
            requestMetrics.requestEncodingSupported = encodingSupported;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(encodingJp, th);
            throw th;
        }
        if (hasRequestBody) {
            p.b.a.a readEncodingJp = p.b.b.a.b.a(MetricKeys.getRequestEncodingSupportedJp, requestMetrics, requestMetrics);
            boolean logRequestBody;
            try {
                logRequestBody = requestMetrics.requestEncodingSupported;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(readEncodingJp, th);
                throw th;
            }
            if (logRequestBody) {
                try {
                    o.f_2 buffer = decodeSource(new o.f_2(), "gzip".equalsIgnoreCase(request.c.a("Content-Encoding"))).e();
                    requestBody.writeTo(buffer);
                    Charset charset = DEFAULT_CHARSET;
                    b0 contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.a(DEFAULT_CHARSET);
                    }
                    if (isPlaintext(buffer)) {
                        String body = readBody(buffer, charset);
                        p.b.b.a.b.a(MetricKeys.setRequestBodyJp, requestMetrics, requestMetrics, body);
                    } else {
                        requestMetrics.setBodyReadable(false);
                    }
                } catch (Exception e) {
                    Logger.error("NetworkInterceptor", Strings.builder("NetworkInterceptor::intercept::").append(e.getMessage()).toString(), e);
                }
            }
        }

        long requestCount = 1;
        p.b.a.a countJp = p.b.b.a.b.a(MetricKeys.setRequestCountJp, requestMetrics, requestMetrics, new Long(requestCount));
        try {
            Long.valueOf(requestCount);
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(countJp, th);
            throw th;
        }

        long startTime = SystemClock.elapsedRealtime();
        i0 response;
        try {
            response = realChain.a(request, realChain.b, realChain.c);
        } catch (Exception e) {
            String error = e.toString();
            p.b.a.a errorJp = p.b.b.a.b.a(MetricKeys.setErrorJp, requestMetrics, requestMetrics, error);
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
        j0 responseBody = response.l;
        requestMetrics.setRequestHeaders(response.f.c);
        Date endDate = new Date();
        p.b.b.a.b.a(MetricKeys.setEndDateJp, requestMetrics, requestMetrics, endDate);
        try {
            long receivedAt = response.q;
            long sentAt;
            Long duration;
            if (receivedAt != 0L && (sentAt = response.p) != 0L) {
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

        String protocol = response.g_3.f;
        p.b.a.a protocolJp = p.b.b.a.b.a(MetricKeys.setProtocolJp, requestMetrics, requestMetrics, protocol);
        try {
            requestMetrics.protocol = protocol;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(protocolJp, th);
            throw th;
        }
        Integer responseCode = response.h;
        p.b.a.a codeJp = p.b.b.a.b.a(MetricKeys.setResponseCodeJp, requestMetrics, requestMetrics, responseCode);
        try {
            requestMetrics.responseCode = responseCode;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(codeJp, th);
            throw th;
        }
        String responseMessage = response.i;
        p.b.a.a messageJp = p.b.b.a.b.a(MetricKeys.setResponseMessageJp, requestMetrics, requestMetrics, responseMessage);
        try {
            requestMetrics.responseMessage = responseMessage;
        } catch (Throwable th) {
            ErrorReporter.getInstance().report(messageJp, th);
            throw th;
        }
        if (responseBody != null && responseBody.c() >= 0L) {
            Long contentLength = responseBody.c();
            p.b.b.a.b.a(MetricKeys.setResponseContentLengthJp, requestMetrics, requestMetrics, contentLength);
        }
        if (responseBody != null && responseBody.d() != null) {
            String contentType = String.valueOf(responseBody.d());
            p.b.a.a responseTypeJp = p.b.b.a.b.a(MetricKeys.setResponseContentTypeJp, requestMetrics, requestMetrics, contentType);
            try {
                requestMetrics.responseContentType = contentType;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(responseTypeJp, th);
                throw th;
            }
        }

        y responseHeaders = response.k;
        p.b.a.a cookiesJp = p.b.b.a.b.a(RequestMetrics.parseCookiesJp, requestMetrics, requestMetrics, responseHeaders);
        List<CookieEntry> cookies;
        p.b.a.a saveJp;
        try {
            cookies = requestMetrics.parseCookies(responseHeaders);
            saveJp = p.b.b.a.b.a(RequestMetrics.saveCookiesJp, requestMetrics, requestMetrics, cookies);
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

        requestMetrics.setBodyReadable(!hasContentEncoding(response.k));
        if (n.o0.h.e_2.b(response)) {
            p.b.a.a bodyReadableJp = p.b.b.a.b.a(MetricKeys.getBodyReadableJp, requestMetrics, requestMetrics);
            boolean bodyReadable;
            try {
                bodyReadable = requestMetrics.bodyReadable;
            } catch (Throwable th) {
                ErrorReporter.getInstance().report(bodyReadableJp, th);
                throw th;
            }
            if (bodyReadable) {
                o.i_2 source = null;
                boolean peekedGzip = false;
                if ("gzip".equalsIgnoreCase(response.k.a("Content-Encoding"))) {
                    // Copy at most 250000 bytes of the body without consuming the original source
                    o.i_2 peeked = response.l.y().peek();
                    o.f_2 buffer = new o.f_2();
                    peeked.e(250000L);
                    long remaining = Math.min(250000L, peeked.j().g_3);
                    long read;
                    for (; remaining > 0L; remaining -= read) {
                        read = peeked.b(buffer, remaining);
                        if (read == -1L) {
                            throw new EOFException();
                        }
                    }
                    o.i_2 peekedSource = j0.a(response.l.d(), buffer.g_3, buffer).y();
                    if (peekedSource.e().g_3 < 250000L) {
                        source = decodeSource(peekedSource, true);
                        peekedGzip = true;
                    }
                }
                if (!peekedGzip) {
                    j0 body = response.l;
                    if (body != null) {
                        source = body.y();
                    }
                }
                if (source != null && responseBody != null) {
                    source.e(Long.MAX_VALUE);
                    o.f_2 buffer = source.e();
                    Charset charset = DEFAULT_CHARSET;
                    b0 contentType = responseBody.d();
                    if (contentType != null) {
                        try {
                            charset = contentType.a(DEFAULT_CHARSET);
                        } catch (UnsupportedCharsetException e) {
                            Logger.debug("NetworkInterceptor", Strings.builder("UnsupportedCharsetException during network interception ").append(e.getMessage()).toString());
                            MetricsRecorder.record(requestMetrics);
                            return response;
                        }
                    }
                    if (isPlaintext(buffer)) {
                        String body = readBody(buffer.clone(), charset);
                        p.b.b.a.b.a(MetricKeys.setResponseBodyJp, requestMetrics, requestMetrics, body);
                    } else {
                        requestMetrics.setBodyReadable(false);
                    }
                    Long bufferSize = buffer.g_3;
                    p.b.b.a.b.a(MetricKeys.setResponseContentLengthJp, requestMetrics, requestMetrics, bufferSize);
                }
            }
        }
        MetricsRecorder.record(requestMetrics);
        return response;
    }

    public final boolean hasContentEncoding(y headers) {
        String strA = headers.a("Content-Encoding");
        return (strA == null || strA.equalsIgnoreCase("identity") || strA.equalsIgnoreCase("gzip")) ? false : true;
    }

}
