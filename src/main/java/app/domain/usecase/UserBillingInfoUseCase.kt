/*
 * Wraps each billing repository call in a Result, so callers get a value instead of a thrown
 * exception. Each method casts the repository to BillingRepositoryImpl, awaits the deferred call,
 * and returns Success with the body. On error it returns a Failure chosen from the HTTP status, an
 * error-body code, or lost connectivity. Any case that is not matched ends in
 * Failure.UnknownError.
 */
package app.domain.usecase

import app.data.repository.BillingRepositoryImpl
import app.domain.repository.BillingRepository as Selectable
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.BillingPdfIdmRequest
import qa.vodafone.myvodafone.data.models.DummyInfoResponse
import qa.vodafone.myvodafone.data.models.EmailReceiptRequest
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * The repository arrives as the Selectable alias, but every method casts it to
 * BillingRepositoryImpl. With another implementation the cast throws ClassCastException, which the
 * generic catches turn into UnknownError.
 */
class UserBillingInfoUseCase(private val billingRepository: Selectable) :
    BaseUseCase() {

    suspend fun fetchUserBillingInfo(): Result<Failure,
            BillInfoResponse> {
        try {
            return Result.Success((billingRepository as BillingRepositoryImpl).getUserBillInfoAsync()
                .await())
        } catch (hE: HttpException) {
            hE.printStackTrace()
            // Only 401 gets its own failure here; any other HTTP code leaves the catch and reaches
            // the UnknownError return below.
            if (hE.code() == 401) return Result.Failure(Failure.Unauthorized)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.Failure(Failure.UnknownError)
    }


    suspend fun fetchUserBillInfoDetails(
        amount: Double,
        paymentCardOrToken: String,
        actionSource: String? = null
    ):
            Result<Failure, BillInfoDetailsResponse> {
        try {
            // Get amount with 2 digits precision
            val decimalAmount = String.format(Locale.UK, "%.2f", amount).toDouble()
            return Result.Success((billingRepository as BillingRepositoryImpl)
                .getUserBillInfoDetailsAsync(decimalAmount, paymentCardOrToken, actionSource)
                .await())
        } catch (httpException: HttpException) {
            // The listed codes are checked before 401, 403 and 404, and each is passed on as its
            // number, so 475 yields BillInfoFailureErrorCode(475). A code that is neither listed
            // nor one of those three goes to UnknownError.
            if (httpException.code() in arrayOf(
                    100, 102, 104,
                    110,
                    150, 151, 152, 200,
                    201, 202,
                    203, 204, 205,
                    206, 207, 208,
                    210, 211,
                    221, 222,
                    230, 231, 232,
                    233, 234, 236,
                    240,
                    475,
                    481,
                    520
                )
            ) {
                return Result.Failure(BillInfoFailureErrorCode(httpException.code()))
            }
            if (httpException.code() == 401) {
                return Result.Failure(BillInfoUnauthorizedFailure())
            }
            if (httpException.code() == 403) {
                return Result.Failure(SubscriptionFailure())
            }
            if (httpException.code() == 404) {
                return Result.Failure(CancelledFailure())
            }
        } catch (exception: Exception) {
            // A lost connection becomes ApiFailure without a stack trace; every other exception is
            // printed and ends as UnknownError.
            when (exception) {
                is NoConnectivityException -> return Result.Failure(Failure.ApiFailure)
                else -> {
                    exception.printStackTrace()
                }
            }
        }
        return Result.Failure(Failure.UnknownError)
    }

    suspend fun fetchDummyPaymentAsync(transactionId: String): Result<Failure, DummyInfoResponse> {
        try {
            return Result.Success(
                (billingRepository as BillingRepositoryImpl).fetchDummyPaymentAsync(transactionId)
                    .await()
            )
        } catch (exception: Exception) {
            // There is no HTTP-specific branch here, so an HttpException is printed and reported
            // as UnknownError.
            when (exception) {
                is NoConnectivityException -> return Result.Failure(Failure.ApiFailure)
                else -> exception.printStackTrace()
            }
        }
        return Result.Failure(Failure.UnknownError)
    }

    suspend fun fetchPdfIdm(billingPdfIdmRequest: BillingPdfIdmRequest): Result<Failure, ResponseBody> {
        // Failures while reading the error body are reported like any other error
        try {
            // The inner try turns an HttpException into a failure read from its error body. The
            // outer catch takes anything thrown while mapping that body, as well as any non-HTTP
            // error.
            try {
                return Result.Success(
                    (billingRepository as BillingRepositoryImpl).fetchInvoicePdfIdmAsync(
                        billingPdfIdmRequest
                    ).await()
                )
            } catch (hE: HttpException) {
                val errorResponse = mapErrorBody(hE, ErrorResponse::class.java)
                val errorObj = errorResponse

                // Only the first error in the list decides the failure. A null body, an empty list
                // or an unrecognised code returns nothing here and falls through to UnknownError.
                if (errorObj != null && errorObj.errorList?.isNotEmpty() == true) {
                    when (errorObj.errorList[0].error) {
                        "exception.idm.login.validation.failure" -> return Result.Failure(CheckoutFailure())
                        "bill_download.overlay.error_msg" -> return Result.Failure(CancelledFailure())
                        "bill_download.blocked" -> {
                            // When the first error has no args, an empty string is passed as the
                            // blocked time.
                            val time = errorObj.errorList[0].args?.get(0) ?: ""
                            return Result.Failure(
                                BlockedBillInfoFailure(
                                    time
                                )
                            )
                        }
                    }
                }

            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }


        return Result.Failure(Failure.UnknownError)
    }

    suspend fun requestReceiptByEmail(
        paymentResult: PaymentResult,
        email: String
    ): Result<Failure, Unit> {
        try {
            val transactionId = paymentResult.transactionId
            val isLoggedIn = paymentResult.isLoggedIn
            val result = EmailReceiptRequest(email, transactionId)
            // The login flag only picks the endpoint; both endpoints receive the same email and
            // transaction id.
            val emailRes = if (isLoggedIn) {
                (billingRepository as BillingRepositoryImpl).requestReceiptByEmail(result)
                    .await()
            } else {
                (billingRepository as BillingRepositoryImpl).requestReceiptByEmailNoLogin(result)
                    .await()
            }
            // The status is read from the raw Response, so this path does not rely on an
            // exception. Only 200 and 201 count as success; any other status, even 204, goes to
            // error-body parsing.
            if (emailRes.raw().code == 200 ||
                emailRes.raw().code == 201
            ) {
                return Result.Success(Unit)
            } else {
                try {
                    val errorObj = mapErrorContentBody(emailRes.errorBody(), ErrorResponse::class.java)
                    // An empty errorList makes get(0) throw, which is caught below as
                    // UnknownError. A null error code gives EmailReceiptFailure with an empty
                    // string.
                    val error = errorObj?.errorList?.get(0)?.error
                    return Result.Failure(EmailReceiptFailure(error ?: ""))
                } catch (e: Exception) {
                    return Result.Failure(Failure.UnknownError)
                }
            }
        } catch (exception: Exception) {
            // This catch covers the awaits and the request building, so connectivity maps to
            // ApiFailure just as in the other fetch methods.
            when (exception) {
                is NoConnectivityException -> return Result.Failure(Failure.ApiFailure)
                else -> {
                    exception.printStackTrace()
                }
            }
        }
        return Result.Failure(Failure.UnknownError)
    }
}
