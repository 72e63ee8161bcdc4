package app.network3;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OagNetworkInterceptor implements Interceptor {
    public final AppNetworkClient.Authentication session;

    public OagNetworkInterceptor(AppNetworkClient.Authentication session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.session = session;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept-Language", session.getApplicationLanguage().toString());
        // the gateway token that OagTokenUseCase got
        requestBuilder.addHeader("Authorization", "Bearer " + AppNetworkAuthenticator.currentOagTokenValue);
        return chain.proceed(requestBuilder.build());
    }
}
