/*
 * Looks up another subscriber's bill and the details needed to pay it, and turns each outcome into
 * a Result holding either the response or a typed Failure. Both suspend methods cast the injected
 * repository to BillingRepositoryImpl, await the deferred call it returns, and catch errors thrown
 * by that await. HTTP status codes become specific failure types, a NoConnectivityException
 * becomes a network failure, and any other exception becomes an unknown error.
 */
package app.domain.usecase

import app.data.repository.BillingRepositoryImpl
import app.domain.repository.BillingRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import java.util.Locale
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import retrofit2.HttpException

class OthersBillInfoUseCase(val billingRepository: BillingRepository) : BaseUseCase() {
    suspend fun fetchOthersBillInfo(msisdn: String, documentId: String, identificationType: String): Result<Failure, BillInfoResponse> {
        return try {
            val response = (billingRepository as BillingRepositoryImpl).getOthersBillInfoAsync(msisdn, documentId, identificationType).await()
            Result.Success(response)
        } catch (e: HttpException) {
            val errorResponse: ErrorResponse? = mapErrorBody(e, ErrorResponse::class.java)
            // The error body must parse and hold at least one entry; only the first entry's code
            // is used, and without one the result is UnknownError.
            if (errorResponse != null && errorResponse.errorList != null && errorResponse.errorList.isNotEmpty()) {
                val error = (errorResponse.errorList.first()).error
                // The status picks the group and the error code picks the type within it, e.g. 401
                // with "error.idNumberMismatch" gives IdMismatchError, while 401 with any other
                // code gives BillInfoNotFoundError.
                when (e.code()) {
                    401 ->
                        if (error == "error.idNumberMismatch") {
                            Result.Failure(IdMismatchError())
                        } else {
                            Result.Failure(BillInfoNotFoundError())
                        }
                    403 ->
                        if (error == "error.msisdnNotEligible.viewBill") {
                            Result.Failure(NotEligibleError())
                        } else {
                            Result.Failure(ForbiddenError())
                        }
                    404 ->
                        when (error) {
                            "error.msisdnNotFound" -> Result.Failure(MsisdnNotFoundError())
                            "error.invalidAccountMsisdn" -> Result.Failure(InvalidAccountError())
                            else -> Result.Failure(BillInfoNotFoundError())
                        }
                    else -> Result.Failure(Failure.UnknownError)
                }
            } else {
                Result.Failure(Failure.UnknownError)
            }
        } catch (e: Exception) {
            // if no network, show error message.
            if (e is NoConnectivityException) {
                // HttpException is caught first, so only other exceptions arrive here, and a
                // NoConnectivityException is reported as a network failure.
                Result.Failure(Failure.NetworkConnection)
            } else {
                e.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        }
    }
    suspend fun fetchOthersBillInfoDetails(identification: String, identificationType: IdentificationType, amount: Double,
                                           paymentCard: String, isLoggedIn: Boolean, actionSource: String? = null): Result<Failure, BillInfoDetailsResponse> {
        return try {
            val amountRound = String.format(Locale.UK, "%.2f", amount).toDouble()
            // Upper-cases the enum constant's name with an English locale so the biller type does
            // not change with the device locale.
            val billerType = identificationType.name.toUpperCase(Locale.ENGLISH)

            // The login flag only chooses between the logged-in and anonymous endpoints; both
            // receive the same arguments, and actionSource may be null.
            val callBillInfoDetailsApi = if (isLoggedIn) {
                // pay bill for logged in user
                (billingRepository as BillingRepositoryImpl).getOthersBillInfoDetailsAsync(billerAccountId = identification, billerType = billerType, operationAmount = amountRound,
                    userId = paymentCard, billApiVersion = actionSource)
            } else {
                // pay bill for anonymous user
                (billingRepository as BillingRepositoryImpl).getOthersBillInfoDetailsNoLoginAsync(billerAccountId = identification, billerType = billerType, operationAmount = amountRound,
                    userId = paymentCard, billApiVersion = actionSource)
            }
            // Awaiting here lets HTTP and connectivity failures from the deferred call surface
            // inside this try block.
            val billInfoDetailsResponse = callBillInfoDetailsApi.await()
            Result.Success(billInfoDetailsResponse)
        }  catch(e: HttpException) {
            // Unlike the first method, this one ignores the error body and maps by status alone:
            // 403 is forbidden, 404 is not found, and anything else is unknown.
            when (e.code()) {
                403 -> Result.Failure(ForbiddenError())
                404 -> Result.Failure(BillInfoNotFoundError())
                else -> Result.Failure(Failure.UnknownError)
            }
        } catch (e: Exception) {
            // If there is no Network,show error msg.
            if (e is NoConnectivityException) {
                Result.Failure(Failure.NetworkConnection)
            } else {
                e.printStackTrace()
                Result.Failure(Failure.UnknownError)
            }
        }
    }
}
