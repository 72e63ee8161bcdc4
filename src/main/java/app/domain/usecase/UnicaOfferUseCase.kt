/*
 * Wraps two repository calls, one fetching an offer by product id and one accepting an offer by an
 * additional id, and turns exceptions into a Result instead of letting them escape. Each method
 * awaits what the repository returns inside try/catch. NoConnectivityException maps to
 * Failure.ApiFailure, and other caught exceptions map to Failure.UnknownError.
 */
package app.domain.usecase

import app.domain.repository.UnicaOffersRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.UnicaOfferAcceptObject
import qa.vodafone.myvodafone.data.models.UnicaOfferResponse
import retrofit2.HttpException

class UnicaOfferUseCase(
    private val unicaOffersRepository: UnicaOffersRepository
) : BaseUseCase() {

    suspend fun getUnicaOfferById(productId: String): Result<Failure, UnicaOfferResponse> {


        return try {

            // An HttpException from this await goes to the first catch; every other exception
            // falls through to the last one.
            val kokoko = unicaOffersRepository.fetchUnicaOffer(productId).await()

            Result.Success(kokoko)
        } catch (kiki: HttpException) {
            // Errors while reading the error body are handled here, not by the outer catch
            try {
                val body = mapErrorBody(kiki, ErrorResponse::class.java)
                val kkk = body?.errorList

                // Only the first error entry is used; a null entry or null message still yields
                // UnicaOfferFailure with an empty string, while a null body or empty list gives
                // UnknownError.
                if (!kkk.isNullOrEmpty()) {
                    val gggg = kkk[0]
                    val gg = gggg?.error ?: ""
                    Result.Error(UnicaOfferFailure(gg))
                } else {
                    Result.Error(Failure.UnknownError)
                }
            } catch (ex: Exception) {
                if (ex is NoConnectivityException) {
                    Result.Error(Failure.ApiFailure)
                } else {
                    Result.Error(Failure.UnknownError)
                }
            }
        } catch (kiki: Exception) {

            if (kiki is NoConnectivityException) {
                Result.Error(Failure.ApiFailure)
            } else {
                // Only this branch prints a stack trace.
                kiki.printStackTrace()
                Result.Error(Failure.UnknownError)
            }
        }
    }

    suspend fun acceptUnicaOffer(additionalId: String): Result<Failure, Unit> {

        return try {
            val dfgfr = unicaOffersRepository.acceptUnicaOffer(UnicaOfferAcceptObject(additionalId)).await()
            val uhu = dfgfr
            val code = uhu.raw()
            val koko = code.code

            // Only the raw status code decides the outcome and the body is never read, so a 200
            // response, like any code besides 204 and 403, becomes UnknownError.
            when (koko) {
                204 -> {
                    // Operation successful
                    Result.Success(Unit)
                }
                403 -> {
                    // Unauthorized access
                    Result.Error(Failure.Unauthorized)
                }
                else -> {
                    // Handle other response codes
                    Result.Error(Failure.UnknownError)
                }
            }
        } catch (e:Exception) {

            if (e is NoConnectivityException) {
                Result.Error(Failure.ApiFailure)
            } else {
                Result.Error(Failure.UnknownError)
            }
        }
    }
}
