/*
 * Fetches recharge payment details and the recharge product list through two repositories,
 * awaiting each deferred call and wrapping the outcome in a Result of Success or Failure. The
 * payment-details call picks a logged-in or an anonymous endpoint, and turns the server's error
 * body into a domain failure for some HTTP codes. Both methods handle a NoConnectivityException in
 * the same way, reporting it as ApiFailure.
 */
package app.domain.usecase

import app.domain.repository.BillingRepository
import app.domain.repository.ProductsRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import java.util.Locale
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import retrofit2.HttpException

class RechargeUseCase(private val billingRepository: BillingRepository, private val productsRepository: ProductsRepository) :
    BaseUseCase() {


    suspend fun fetchRechargePaymentDetailsAsync(
        rechargeId: String,
        msisdn: String,
        paymentCard: PaymentCard,
        loggedIn: Boolean,
        token: String,
        actionSource: String? = null
    ): Result<Failure, BillInfoDetailsResponse> {
        return try {
            // The loggedIn flag alone selects the endpoint, and only the logged-in branch ever
            // sends the token.
            val details = when {
                loggedIn -> {
                    // A saved-token payment sends the token instead of the card type
                    val payByValue =
                        if (paymentCard == PaymentCard.TOKEN) token else paymentCard.name.toLowerCase(
                            Locale.ENGLISH
                        )
                    billingRepository.fetchRechargePaymentDetailsLoggedInAsync(
                        rechargeId,
                        msisdn,
                        payByValue,
                        actionSource
                    ).await()
                }
                else -> {
                    // Always sends the lowercased card name; the English locale keeps the value
                    // the same whatever the device locale is.
                    billingRepository.fetchRechargePaymentDetailsAsync(
                        rechargeId,
                        msisdn,
                        paymentCard.name.toLowerCase(
                            Locale.ENGLISH
                        ),
                        actionSource
                    ).await()
                }


            }
            Result.Success(details)
        } catch (ex: HttpException) {
            // The body is parsed before the status is checked, so errorResponse may be null for
            // any code, and the code below checks it first.
            val errorResponse = mapErrorBody(ex, ErrorResponse::class.java)
            when (ex.code()) {
                // For these four codes a usable server message becomes a BillInfoFailure. In every
                // other case, including an empty errorList or a null error field, the result falls
                // through to UnknownError.
                401, 406, 403, 404 -> {
                    if (errorResponse != null) {
                        if (!errorResponse.errorList.isNullOrEmpty()) {
                            // Only the first entry of errorList is read; any later entries are
                            // ignored.
                            val error = errorResponse.errorList[0] as ErrorResponse.Error
                            val fault = error.error
                            if (fault != null) {
                                return Result.Failure(
                                    BillInfoFailure(
                                        fault
                                    )
                                )
                            }
                        }

                    }
                    Result.Failure(Failure.UnknownError)

                }
                else -> {
                    Result.Failure(Failure.UnknownError)
                }
            }

        } catch (e: Exception) {
            // HttpException was already caught above, so this branch only sees non-HTTP failures
            // such as connectivity or parsing problems.
            when (e) {
                is NoConnectivityException -> {
                    Result.Failure(Failure.ApiFailure)
                }
                else -> {
                    e.printStackTrace()
                    Result.Failure(Failure.UnknownError)


                }
            }

        }
    }


    suspend fun fetchRechargeProductsAsync(): Result<Failure, List<RechargeProductsResponse>> {
        return try {
            val products = productsRepository.fetchRechargeProductsAsync().await()
            Result.Success(products)

        } catch (ex: HttpException) {
            // Any HTTP status, whether 4xx or 5xx, is reported as a TimeoutFailure, and the error
            // body is not inspected.
            Result.Failure(TimeoutFailure())
        } catch (e: Exception) {
            when (e) {
                is NoConnectivityException -> {
                    Result.Failure(Failure.ApiFailure)
                }
                else -> {
                    e.printStackTrace()
                    Result.Failure(Failure.UnknownError)


                }
            }
        }
    }
}
