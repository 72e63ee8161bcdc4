/*
 * Requests quick-pay bill payment details for a number and amount and wraps the outcome in a
 * Result. HTTP errors are mapped by status code, lost connectivity becomes an API failure, and
 * anything else becomes an unknown error.
 */
package app.domain.usecase

import app.data.repository.BillingRepositoryImpl
import app.domain.repository.BillingRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import retrofit2.HttpException
import java.util.Locale

class QuickPayUseCase(private val billingRepository: BillingRepository) : BaseUseCase()  {
    suspend fun fetchQuickPayBillInfoDetails(
        msisdn: String,
        amount: Double,
        paymentCard: PaymentCard,
        token: String,
        isLoggedIn: Boolean
    ): Result<Failure, BillInfoDetailsResponse> {
        return try {
            var paymentAmount = String.format(Locale.UK, "%.2f", amount)
            // A TOKEN card sends the given token, while any other card sends its enum name in
            // lowercase. If the repository is not a BillingRepositoryImpl, the cast throws, and
            // the generic catch turns that into UnknownError.
            val response = if (isLoggedIn)
                (billingRepository as BillingRepositoryImpl).fetchQuickPayBillPaymentDetailsAsync(
                    msisdn,
                    paymentAmount.toDouble(),
                    if (paymentCard == PaymentCard.TOKEN) token else paymentCard.name.toLowerCase(
                        Locale.ENGLISH
                    )
                ).await()
            else
                (billingRepository as BillingRepositoryImpl).fetchQuickPayNoLoginBillPaymentDetailsAsync(
                    msisdn,
                    paymentAmount.toDouble(),
                    if (paymentCard == PaymentCard.TOKEN) token else paymentCard.name.toLowerCase(
                        Locale.ENGLISH
                    )
                ).await()

            Result.Success(response)
        } catch (e: HttpException) {
            // The parsed error body may be null, which the 406/403/404 branch checks.
            val errorResponse = e.mapErrorBody(ErrorResponse::class.java)
            return when (e.code()) {
                401 -> {
                    Result.Failure(IdMismatchError())
                }
                406, 403, 404 -> {
                    // Without any error entries there is nothing to report, so the result falls
                    // back to UnknownError.
                    if (errorResponse == null || errorResponse.errorList.isNullOrEmpty()) {
                        return Result.Failure(Failure.UnknownError)
                    }
                    // Only the first error entry is used, and a null error in it also yields
                    // UnknownError.
                    val responseErrorData = errorResponse.errorList?.first()
                    Result.Failure(responseErrorData?.error?.let { BillInfoFailure(it) } ?: Failure.UnknownError)
                }
                else -> {
                    Result.Failure(Failure.UnknownError)
                }
            }
        } catch (exception: Exception) {
            // HttpException is caught above, so this handles only connectivity and unexpected
            // failures.
            return when (exception) {

                is NoConnectivityException -> Result.Failure(Failure.ApiFailure)
                else -> {
                    exception.printStackTrace()
                    Result.Failure(Failure.UnknownError)
                }
            }
        }
    }
}
