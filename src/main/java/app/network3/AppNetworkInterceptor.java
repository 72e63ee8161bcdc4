/*
 * Runs on every outgoing OkHttp request and adds language, protocol and, if known, msisdn headers.
 * When the session asks for signing, it also adds app-id, app-key, timestamp, signature and, if
 * present, token headers taken from RequestSigner. One timestamp is read per call, so the value
 * fed into the signature is the same one sent in the header.
 */
package app.network3;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AppNetworkInterceptor implements Interceptor {
    /**
     * Consulted on every request, both for the language and for whether signing applies, so a
     * change to it takes effect on the next call.
     */
    public final AppNetworkClient.Authentication session;

    public AppNetworkInterceptor(AppNetworkClient.Authentication session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.session = session;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        String timestamp = String.valueOf(System.currentTimeMillis());

        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept-Language", session.getApplicationLanguage().toString());
        requestBuilder.addHeader("VFQA-Protocol", "1.1");
        // This static value is read fresh for each request, and the header is left out entirely
        // while it is empty.
        if (!AppNetworkAuthenticator.currentMsisdnValue.isEmpty()) {
            requestBuilder.addHeader("VFQA-Msisdn", AppNetworkAuthenticator.currentMsisdnValue);
        }
        Request request = requestBuilder.build();

        if (!session.isRequestSignatureRequired()) {
            // Unsigned requests carry only the three base headers.
            return chain.proceed(request);
        }

        // The signature is computed over the request carrying every header except the signature itself
        Request.Builder unsignedBuilder = request.newBuilder();
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getAppIdHeader().getFirst(), RequestSigner.INSTANCE.getAppId());
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getAppKeyHeader().getFirst(), RequestSigner.INSTANCE.getAppKey());
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getTimestampHeader().getFirst(), timestamp);
        Request requestWithoutSignature = unsignedBuilder.build();

        // This starts again from the base request, not the unsigned one, because addHeader
        // appends: building on the unsigned request would send app-id, app-key and timestamp
        // twice.
        Request.Builder signedBuilder = request.newBuilder();
        signedBuilder.addHeader(RequestSigner.INSTANCE.getAppIdHeader().getFirst(), RequestSigner.INSTANCE.getAppId());
        signedBuilder.addHeader(RequestSigner.INSTANCE.getAppKeyHeader().getFirst(), RequestSigner.INSTANCE.getAppKey());
        String signatureHeader = RequestSigner.INSTANCE.getSignatureHeader().getFirst();
        String signature = RequestSigner.INSTANCE.createSignature(requestWithoutSignature, timestamp);
        // OkHttp header values cannot be null, so a null signature is sent as an empty value.
        signedBuilder.addHeader(signatureHeader, signature == null ? "" : signature);
        signedBuilder.addHeader(RequestSigner.INSTANCE.getTimestampHeader().getFirst(), timestamp);
        // The token is added only to the outgoing request and is not part of the signed input
        // built above.
        if (RequestSigner.INSTANCE.getToken().length() > 0) {
            signedBuilder.addHeader(RequestSigner.INSTANCE.getTokenHeader().getFirst(), RequestSigner.INSTANCE.getToken());
        }
        Request finalRequest = signedBuilder.build();
        return chain.proceed(finalRequest);
    }
}
