package app.network3

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.chatbot.AskmeQuestion
import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse
import qa.vodafone.myvodafone.data.models.chatbot.SigninCredentials
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The chatbot's general API: its menu, the ask-me switch, sign-in credentials and response-time records. */
interface ChatbotPerformanceNetworkInterface {

    @Headers("Accept: application/json")
    @GET("menu")
    fun fetchMenuOptions(): Deferred<MenuItemsResponse>

    @Headers("Accept: application/json")
    @GET("signin/credentials")
    fun signinCredentials(): Deferred<SigninCredentials>

    @Headers("Accept: application/json")
    @GET("askme")
    fun askmeQuestion(): Deferred<AskmeQuestion>

    @Headers("Accept: application/json")
    @POST("performance/input")
    fun performanceRecordInputTimeAsync(
        @Query("threadId") threadId: String,
        @Query("messageId") messageId: String,
        @Query("timestamp") timestamp: Any
    ): Deferred<Any>

    @Headers("Accept: application/json")
    @POST("performance/response")
    fun performanceRecordResponseTimeAsync(
        @Query("threadId") threadId: String,
        @Query("messageId") messageId: String,
        @Query("timestamp") timestamp: Any
    ): Deferred<Any>
}
