package app.network3

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.oag.SendNotificationRequest
import qa.vodafone.myvodafone.data.models.oag.SendNotificationResponse
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionRequest
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The gateway's (OAG) usage and transaction history and its notifications. */
interface OagNetworkInterface {

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("mva/v1/usageHistory")
    fun getUsageHistory(@Body request: UsageTransactionRequest): Deferred<UsageTransactionResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("mva/v1/transactionHistory")
    fun getTransactionHistory(@Body request: UsageTransactionRequest): Deferred<UsageTransactionResponse>

    @Headers("Accept: application/json", "Content-Type: application/json;charset=UTF-8")
    @POST("mva/v1/sendNotification")
    fun sendNotification(@Body request: SendNotificationRequest): Deferred<SendNotificationResponse>
}
