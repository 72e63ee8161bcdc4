package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.UnicaOfferAcceptObject
import qa.vodafone.myvodafone.data.models.UnicaOfferResponse
import retrofit2.Response

/** The targeted (Unica) offers a push names. */
interface UnicaOffersRepository {
    suspend fun fetchUnicaOffer(productId: String): Deferred<UnicaOfferResponse>
    suspend fun acceptUnicaOffer(acceptObject: UnicaOfferAcceptObject): Deferred<Response<Unit>>
}
