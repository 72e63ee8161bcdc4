package app.data.repository

import app.domain.repository.UsageTransactionRepository
import app.network3.OagNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.oag.SendNotificationRequest
import qa.vodafone.myvodafone.data.models.oag.SendNotificationResponse
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionRequest
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionResponse

class UsageTransactionRepositoryImpl private constructor(private val oagNetworkInterface: OagNetworkInterface) : UsageTransactionRepository {

    suspend fun getUsageHistory(request: UsageTransactionRequest): Deferred<UsageTransactionResponse> =
        oagNetworkInterface.getUsageHistory(request)

    suspend fun getTransactionHistory(request: UsageTransactionRequest): Deferred<UsageTransactionResponse> =
        oagNetworkInterface.getTransactionHistory(request)

    suspend fun sendNotification(request: SendNotificationRequest): Deferred<SendNotificationResponse> =
        oagNetworkInterface.sendNotification(request)

    companion object {
        @Volatile
        private var instance: UsageTransactionRepositoryImpl? = null

        fun getInstance(oagNetworkInterface: OagNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: UsageTransactionRepositoryImpl(oagNetworkInterface).also {
                    instance = it
                }
            }
    }
}
