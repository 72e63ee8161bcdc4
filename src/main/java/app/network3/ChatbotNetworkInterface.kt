package app.network3

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthTokenResponse
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserClosedChatsRequest
import qa.vodafone.myvodafone.data.models.chatbot.OauthUserThreadRetrieveRequest
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage
import qa.vodafone.myvodafone.data.models.chatbot.ThreadTokenCreationRequest
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ChatHistory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The chatbot (Labeeb) API: tokens and threads. Each body goes with its HMAC in [HASH_HEADER]. */
interface ChatbotNetworkInterface {

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("oauth/token")
    fun generateAuthTokenAsync(
        @Body request: OauthTokenRequest,
        @Header(HASH_HEADER) hash: String?
    ): Deferred<OauthTokenResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("thread/token")
    fun initialThreadTokenCreationAsync(
        @Body request: ThreadTokenCreationRequest,
        @Header(HASH_HEADER) hash: String?
    ): Deferred<ThreadBaseMessage>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("thread/active")
    fun retrieveActiveThread(
        @Body request: OauthUserThreadRetrieveRequest,
        @Header(OAUTH_TOKEN_HEADER) oauthToken: String,
        @Header(HASH_HEADER) hash: String?
    ): Deferred<Any>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("thread/closed")
    fun retrieveClosedChats(
        @Body request: OauthUserClosedChatsRequest,
        @Header(OAUTH_TOKEN_HEADER) oauthToken: String,
        @Header(HASH_HEADER) hash: String?
    ): Deferred<ChatHistory>

    /** Writes the user's message to the thread ([ThreadBaseMessage.writePath]). */
    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("{writePath}")
    fun writeMessageAsync(
        @Path(value = "writePath", encoded = true) writePath: String,
        @Body message: Map<String, @JvmSuppressWildcards Any?>,
        @Header(OAUTH_TOKEN_HEADER) oauthToken: String,
        @Header(HASH_HEADER) hash: String?
    ): Deferred<Any>

    /** The thread's posts ([ThreadBaseMessage.readPath]) from the given index on. */
    @Headers("Accept: application/json")
    @GET("{readPath}")
    fun readMessagesAsync(
        @Path(value = "readPath", encoded = true) readPath: String,
        @Query("from") from: Int,
        @Header(OAUTH_TOKEN_HEADER) oauthToken: String
    ): Deferred<List<Map<String, Any?>>>

    companion object {
        const val HASH_HEADER = "hash"
        const val OAUTH_TOKEN_HEADER = "oauthToken"
    }
}
