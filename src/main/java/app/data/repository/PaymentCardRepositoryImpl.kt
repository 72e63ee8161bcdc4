package app.data.repository

import app.chatbot.domain.Filterable
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.SaveCardRequest
import qa.vodafone.myvodafone.data.models.SaveCardResponse
import retrofit2.Response

class PaymentCardRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : Filterable {

    suspend fun saveCreditCard(request: SaveCardRequest): Deferred<Response<SaveCardResponse>> =
        appNetworkInterface.saveCreditCard(request)

    suspend fun noStoreCreditCard(request: SaveCardRequest): Deferred<Response<SaveCardResponse>> =
        appNetworkInterface.noStoreCreditCard(request)

    suspend fun deleteCreditCard(request: SaveCardRequest): Deferred<Response<SaveCardResponse>> =
        appNetworkInterface.deleteCreditCard(request)

    suspend fun replaceCreditCard(request: SaveCardRequest): Deferred<Response<SaveCardResponse>> =
        appNetworkInterface.replaceCreditCard(request)

    suspend fun getSavedCreditCards(): Deferred<List<PaymentCardResponse>> =
        appNetworkInterface.getElevatedSavedCards()

    suspend fun getSavedCreditCardsNonLoggedIn(): Deferred<List<PaymentCardResponse>> =
        appNetworkInterface.getSavedCards(OS)

    suspend fun getSavedCreditCardsRecharge(): Deferred<List<PaymentCardResponse>> =
        appNetworkInterface.getElevatedSavedCardsV4()

    suspend fun getSavedCreditCardsNonLoggedInRecharge(): Deferred<List<PaymentCardResponse>> =
        appNetworkInterface.getSavedCardsV4(OS)

    suspend fun reportCbqUsage(): Deferred<Response<Unit>> =
        appNetworkInterface.reportSalaryCardSync()

    companion object {
        @Volatile
        private var instance: PaymentCardRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: PaymentCardRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }

        private const val OS = "android"
    }
}
