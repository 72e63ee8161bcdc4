/*
 * Builds Retrofit service interfaces for several back ends. Each one gets its own OkHttp client
 * with fixed timeouts, an interceptor specific to that service, and a connectivity check. One
 * shared Moshi instance handles JSON for every service. One Authentication object, backed by the
 * mutable signature flag and the language use case, is handed to every service interceptor. Every
 * getter builds a fresh OkHttp client and Retrofit instance on each call, so nothing is cached,
 * and base URLs come from string resources, two of them chosen by build environment at run time.
 */
package app.network3

import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as ETNMapAdapter
import okhttp3.OkHttpClient
import qa.vodafone.myvodafone.BuildConfig
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.ApplicationLanguage
import app.domain.usecase.LanguageUseCase
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object AppNetworkClient {

    var isRequestSignatureRequired: Boolean = false

    var application: Context = MyVodafoneApp.getAppContext()
    /**
     * This must stay declared after application, because object properties initialize in
     * declaration order and this initializer reads application.
     */
    var languageUseCase: LanguageUseCase = LanguageUseCase(
        SessionRepositoryImpl.getInstance(),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )


    //Create one instance of moshi and reuse it
    private val moshi = Moshi.Builder()
        .add(ETNMapAdapter())
        .build()

    /**
     * Shared by all service interceptors. It holds no state of its own and reads the object's
     * fields on every call, so changing isRequestSignatureRequired later is seen by clients that
     * were already built, not only by new ones.
     */
    private val authentication: Authentication = object : Authentication {

        override fun isRequestSignatureRequired(): Boolean = AppNetworkClient.isRequestSignatureRequired

        // Only an exact "ar" maps to AR; any other value, including null or "en", falls back to
        // EN.
        override fun getApplicationLanguage(): ApplicationLanguage =
            if (languageUseCase.getAppLanguage() == "ar") ApplicationLanguage.AR else ApplicationLanguage.EN


    }

    interface Authentication {

        fun isRequestSignatureRequired(): Boolean
        fun getApplicationLanguage(): ApplicationLanguage
    }

    fun getOagTokenClient(): OagTokenNetworkInterface {

            // OkHttp runs application interceptors in the order they are added. The service
            // interceptor therefore handles the request first, and the connectivity check runs
            // after it, just before the request goes out.
            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(OagTokenNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            // Retrofit rejects a base URL that does not end in "/", so the resource value must end
            // with one. The shared Moshi converter parses bodies, and the coroutine adapter lets
            // interface methods return Deferred.
            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(application.getString(R.string.oag_token_base_url))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(OagTokenNetworkInterface::class.java)
        }

    fun getOagClient(): OagNetworkInterface {

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(OagNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(application.getString(R.string.oag_base_url))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(OagNetworkInterface::class.java)
        }

    /**
     * Uses 60-second timeouts, twice the 30 seconds used by the other standard clients. Although
     * it is a property, every access still builds a new client.
     */
    val getChatbotClient: ChatbotNetworkInterface
        get() {

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(ChatbotNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBaseChatbotAPIUrlByEnv())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(ChatbotNetworkInterface::class.java)
        }

    val getChatbotPerformanceClient: ChatbotPerformanceNetworkInterface
        get() {

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(ChatbotPerformanceNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBasePerformanceAPIUrlByEnv())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(ChatbotPerformanceNetworkInterface::class.java)
        }

    /**
     * Same service and interceptors as getChatbotPerformanceClient, but any connect, read or write
     * stall longer than 5 seconds fails the call instead of waiting 30.
     */
    val getChatbotPerformanceClientQuickTimeout: ChatbotPerformanceNetworkInterface
        get() {

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .connectTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(ChatbotPerformanceNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getBasePerformanceAPIUrlByEnv())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(ChatbotPerformanceNetworkInterface::class.java)
        }

    /**
     * Main API client, with its base URL taken from api_base_url. The aliases below all route
     * either here or to the object itself.
     */
    fun getClient(): AppNetworkInterface {

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(AppNetworkInterceptor(authentication))
                .addInterceptor(ConnectivityInterceptorImpl(application))
                .build()


            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(application.getString(R.string.api_base_url))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build().create(AppNetworkInterface::class.java)

        }

    val instance: AppNetworkClient
        get() = this

    /**
     * The getter of instance above already compiles to getInstance() on the JVM, so this function
     * is renamed instanceOf to avoid a clashing signature.
     */
    @JvmName("instanceOf")
    fun getInstance(): AppNetworkClient = this

    val ServiceLocator: AppNetworkClient
        get() = this

    val client: AppNetworkInterface
        /**
         * The getter's JVM name would be getClient(), which clashes with the function above, so it
         * is renamed clientOf. Each read builds a new client.
         */
        @JvmName("clientOf") get() = getClient()

    /**
     * Like getService below, this returns a freshly built client rather than a shared one.
     */
    fun getApiService(): AppNetworkInterface = getClient()

    fun getService(): AppNetworkInterface = getClient()

    val appContext: Context
        get() = application

    /**
     * Looks up a string resource named chatbot_api_base_url_ followed by BuildConfig.ENV_TAG. If
     * no such resource exists, getIdentifier returns 0 and getString throws
     * Resources.NotFoundException while the client is being built.
     */
    private fun getBaseChatbotAPIUrlByEnv(): String {

        return application.getString(application.resources.getIdentifier("chatbot_api_base_url_" + BuildConfig.ENV_TAG, "string", application.packageName))
    }

    /**
     * Same lookup as above with the chatbot_general_performance_url_ prefix; both performance
     * clients use it.
     */
    private fun getBasePerformanceAPIUrlByEnv(): String {

        return application.getString(application.resources.getIdentifier("chatbot_general_performance_url_" + BuildConfig.ENV_TAG, "string", application.packageName))
    }
}

/** The name some callers give the client. */
typealias ServiceLocator = AppNetworkClient
