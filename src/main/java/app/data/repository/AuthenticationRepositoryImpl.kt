package app.data.repository

import app.chatbot.domain.Refreshable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.QatariIdResponse
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.User

class AuthenticationRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Refreshable {

    suspend fun fetchAccount(request: AccountProfileRequest): Deferred<User> =
        appNetworkInterface.retrieveAccountProfile(request)

    suspend fun fetchAccountQatariId(): Deferred<QatariIdResponse> =
        appNetworkInterface.getQatariId()

    suspend fun fetchFixedAccountMsisdns(installationId: String): Deferred<List<SubscriberNumber>> =
        appNetworkInterface.getLinkedLines(installationId)

    suspend fun fetchAccountMsisdns(installationId: String): Deferred<List<SubscriberNumber>> =
        appNetworkInterface.getLinkedMsisdns(installationId)

    companion object {
        @Volatile
        private var instance: AuthenticationRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: AuthenticationRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }

        fun instance(appNetworkInterface: AppNetworkInterface) = getInstance(appNetworkInterface)

        fun from(appNetworkInterface: AppNetworkInterface) = getInstance(appNetworkInterface)
    }
}
