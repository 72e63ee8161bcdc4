package app.network3;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OagTokenNetworkInterceptor implements Interceptor {
    public final AppNetworkClient.Authentication session;

    public OagTokenNetworkInterceptor(AppNetworkClient.Authentication session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.session = session;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept-Language", session.getApplicationLanguage().toString());
        return chain.proceed(requestBuilder.build());
    }
}
