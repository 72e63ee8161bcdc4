/*
 * Prepares every chatbot request. It looks up API key and secret string resources for an
 * environment fixed at construction, sends each one both as-is and hashed through CryptoHelper,
 * and adds Accept-Language. It then applies the same optional RequestSigner signing as
 * AppNetworkInterceptor, with one timestamp per call shared by the signed input and the header.
 * Resource names are resolved at runtime, so each request performs four lookups by name.
 */
package app.network3;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import qa.vodafone.myvodafone.MyVodafoneApp;

import app.util.CryptoHelper;

public final class ChatbotNetworkInterceptor implements Interceptor {
    public final AppNetworkClient.Authentication session;
    /**
     * This context is taken once from the application companion and is needed by every resource
     * lookup below.
     */
    public Context applicationContext;
    public final String prdEnv;
    public final String drEnv;
    public final String falconEnv;
    public final String uatEnv;
    /**
     * Together with apiSecretName, this forms the middle part of the resource names that
     * getApiInfoForEnv builds.
     */
    public final String apiKeyName;
    public final String apiSecretName;
    public final String env;

    public ChatbotNetworkInterceptor(AppNetworkClient.Authentication session) {
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.session = session;
        applicationContext = MyVodafoneApp.Companion.getAppContext();

        prdEnv = "prd";
        this.drEnv = "dr";
        this.falconEnv = "falcon";
        this.uatEnv = "uat";
        this.apiKeyName = "key";
        this.apiSecretName = "secret";
        // The environment is chosen by comparing the hash code of a fixed string against a
        // constant: uat when they differ, prd when they match. The drEnv and falconEnv values are
        // never selected here.
        env = "env_prd".hashCode() != -1590285232 ? uatEnv : prdEnv;
    }

    /**
     * Builds the resource name chatbot_api_<apiInfo>_<env>; with apiInfo "key" and env "prd" this
     * gives chatbot_api_key_prd. If no such string resource exists, getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    public final String getApiInfoForEnv(String apiInfo) {
        String envComplement = env;
        Resources resources = applicationContext.getResources();
        String complement = "chatbot_api_" + apiInfo + "_" + envComplement;
        String packageName = applicationContext.getPackageName();

        String value = applicationContext.getString(
                resources.getIdentifier(complement, "string", packageName)
        );

        return value;
    }

    /**
     * This performs the same lookup as getApiInfoForEnv, then passes the resolved text through
     * encryptHeader instead of returning it directly.
     */
    public final String getApiInfoForEnvEncrypted(String apiInfo) {
        String envComplement = env;
        Resources resources = applicationContext.getResources();
        String complement = "chatbot_api_" + apiInfo + "_" + envComplement;
        String packageName = applicationContext.getPackageName();

        int stringIdentifier = resources.getIdentifier(complement, "string", packageName);

        String apiString = applicationContext.getString(stringIdentifier);

        return encryptHeader(apiString);
    }

    /**
     * The result depends entirely on CryptoHelper.createChatbotHashForApi.
     */
    private String encryptHeader(String header) {
        return CryptoHelper.INSTANCE.createChatbotHashForApi(header);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        String timestamp = String.valueOf(System.currentTimeMillis());

        String language = session.getApplicationLanguage().toString();
        // Each of these four calls performs its own getIdentifier lookup, so a missing resource
        // fails the request before any header is added.
        String apiKey = getApiInfoForEnv(apiKeyName);
        String apiSecret = getApiInfoForEnv(apiSecretName);
        String apiKeyEncrypted = getApiInfoForEnvEncrypted(apiKeyName).toString();
        String apiSecretEncrypted = getApiInfoForEnvEncrypted(apiSecretName).toString();

        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept-Language", language);
        requestBuilder.addHeader("apiKey", apiKey);
        requestBuilder.addHeader("apiSecret", apiSecret);
        requestBuilder.addHeader("apiKeyEncrypted", apiKeyEncrypted);
        requestBuilder.addHeader("apiSecretEncrypted", apiSecretEncrypted);
        Request request = requestBuilder.build();

        // Unsigned requests leave with the language header and the four API headers only.
        if (!session.isRequestSignatureRequired()) {
            return chain.proceed(request);
        }

        // The signature is computed over the request carrying every header except the signature itself
        Request.Builder unsignedBuilder = request.newBuilder();
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getAppIdHeader().getFirst(), RequestSigner.INSTANCE.getAppId());
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getAppKeyHeader().getFirst(), RequestSigner.INSTANCE.getAppKey());
        unsignedBuilder.addHeader(RequestSigner.INSTANCE.getTimestampHeader().getFirst(), timestamp);
        Request requestWithoutSignature = unsignedBuilder.build();

        // This rebuilds from the base request so that the appended app-id, app-key and timestamp
        // headers are not duplicated.
        Request.Builder signedBuilder = request.newBuilder();
        signedBuilder.addHeader(RequestSigner.INSTANCE.getAppIdHeader().getFirst(), RequestSigner.INSTANCE.getAppId());
        signedBuilder.addHeader(RequestSigner.INSTANCE.getAppKeyHeader().getFirst(), RequestSigner.INSTANCE.getAppKey());
        String signatureHeader = RequestSigner.INSTANCE.getSignatureHeader().getFirst();
        String signature = RequestSigner.INSTANCE.createSignature(requestWithoutSignature, timestamp);
        // A null signature becomes an empty value because OkHttp rejects null header values.
        signedBuilder.addHeader(signatureHeader, signature == null ? "" : signature);
        signedBuilder.addHeader(RequestSigner.INSTANCE.getTimestampHeader().getFirst(), timestamp);
        // The token header is skipped when the token is empty, and the token never enters the
        // signed input.
        if (RequestSigner.INSTANCE.getToken().length() > 0) {
            signedBuilder.addHeader(RequestSigner.INSTANCE.getTokenHeader().getFirst(), RequestSigner.INSTANCE.getToken());
        }
        Request finalRequest = signedBuilder.build();
        return chain.proceed(finalRequest);
    }
}
