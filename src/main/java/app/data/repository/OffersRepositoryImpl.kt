/*
 * Forwards offer listing and offer activation to the app network interface and returns each
 * Deferred unawaited, so callers choose when to await and handle failures; activation gives a raw
 * Response<Unit>, leaving status checks to the caller.
 */
package app.data.repository

import app.network3.AppNetworkInterface
import app.domain.repository.OffersRepository
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.OfferResponse
import retrofit2.Response

class OffersRepositoryImpl(private val appNetworkInterface: AppNetworkInterface) :
    OffersRepository {

    override suspend fun fetchUserOffersActivateAsync(
        sessionId: String,
        offer: OfferResponse.OfferObject,
    ): Deferred<Response<Unit>> {
        return appNetworkInterface.activateOffer(sessionId, offer)
    }

    override suspend fun fetchUserOffersAsync(): Deferred<OfferResponse> {
        return appNetworkInterface.getOfferList()
    }

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var instance: OffersRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: OffersRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }

}
