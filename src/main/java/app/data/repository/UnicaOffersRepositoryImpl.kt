package app.data.repository

import app.domain.repository.UnicaOffersRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.UnicaOfferAcceptObject
import qa.vodafone.myvodafone.data.models.UnicaOfferResponse
import retrofit2.Response

class UnicaOffersRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : UnicaOffersRepository {

    override suspend fun fetchUnicaOffer(productId: String): Deferred<UnicaOfferResponse> =
        appNetworkInterface.getUnicaOffer(productId)

    override suspend fun acceptUnicaOffer(acceptObject: UnicaOfferAcceptObject): Deferred<Response<Unit>> =
        appNetworkInterface.acceptUnicaOfferSync(acceptObject)

    companion object {
        @Volatile
        private var instance: UnicaOffersRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: UnicaOffersRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
