package app.domain.repository

import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.OfferResponse
import retrofit2.Response

/** The offers for the user, and their activation. */
interface OffersRepository {
    suspend fun fetchUserOffersActivateAsync(sessionId: String, offer: OfferResponse.OfferObject): Deferred<Response<Unit>>
    suspend fun fetchUserOffersAsync(): Deferred<OfferResponse>
}
