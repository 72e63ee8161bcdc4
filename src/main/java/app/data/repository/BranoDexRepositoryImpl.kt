package app.data.repository

import app.network3.AppNetworkClient
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse
import qa.vodafone.myvodafone.data.models.CurrentLoanResponse
import qa.vodafone.myvodafone.domain.entity.BranoDexType
import retrofit2.Response

class BranoDexRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) {

    fun getCurrentLoanAsync(): Deferred<CurrentLoanResponse> = appNetworkInterface.getCurrentLoan()

    fun getLoanHistoryAsync(page: Int): Deferred<AdvancedCreditHistoryResponse> =
        appNetworkInterface.getAdvancedCreditHistory(page)

    fun requestNewLoanAsync(type: BranoDexType): Deferred<Response<Unit>> = appNetworkInterface.requestBranoDexSync(type)

    companion object {
        @Volatile
        private var instance: BranoDexRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: BranoDexRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }

        /** The form the view model calls it in: the app's client object. */
        fun getInstance(client: AppNetworkClient) = getInstance(client.getClient())
    }
}
