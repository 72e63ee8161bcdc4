/*
 * Wraps two repository calls in Result values: one loads the user's offers, the other activates a
 * chosen offer for a session. Each awaits a deferred repository call and turns any Exception into
 * a ServerFailure, so callers only branch on Success or Failure.
 */
package app.domain.usecase

import app.data.repository.OffersRepositoryImpl
import app.domain.repository.OffersRepository
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.OfferResponse
import retrofit2.HttpException as j_2

class OffersUseCase(private val offersRepository: OffersRepository) {

    suspend fun fetchUserOffers(): Result<Failure, OfferResponse> =
            try {
                // The repository is cast to OffersRepositoryImpl to reach the deferred call, and
                // await suspends until it completes or rethrows its error.
                Result.Success((this@OffersUseCase.offersRepository as OffersRepositoryImpl).fetchUserOffersAsync().await())
            } catch (httpEx: j_2) {
                httpEx.printStackTrace()
                // HTTP errors and other exceptions give the same ServerFailure, so callers cannot
                // tell them apart.
                Result.Failure(ServerFailure() as Failure)
            } catch (ex: Exception) {
                ex.printStackTrace()
                Result.Failure(ServerFailure() as Failure)
            }

    suspend fun fetchUserOffersActivate(sessionId:String, offer: OfferResponse.Offer): Result<Failure, Unit> {
                // Only priority, service code, treatment code and specifications are taken from
                // the offer for activation.
                val offerObject = OfferResponse.OfferObject(offer.priority,offer.serviceCode,offer.treatmentCode,offer.specifications)
                return try {
                    val response = (this@OffersUseCase.offersRepository as OffersRepositoryImpl).fetchUserOffersActivateAsync(sessionId, offerObject).await()
                    // A response that arrives but is not successful still yields ServerFailure,
                    // and its body is not read.
                    if (response.isSuccessful) Result.Success(Unit) else Result.Failure(ServerFailure() as Failure)
                } catch (httpEx: j_2) {
                    httpEx.printStackTrace()
                    Result.Failure(ServerFailure() as Failure)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Result.Failure(ServerFailure() as Failure)
                }
            }

}
