/*
 * Wraps the payment card repository calls for storing, skipping, listing, replacing and deleting
 * cards and for reporting usage, and turns each awaited response or exception into a Result. Each
 * public method casts the injected Filterable to PaymentCardRepositoryImpl, awaits one deferred
 * call, then maps the outcome. Accepted status codes become Success, and most other statuses are
 * parsed into a PaymentCardFailure from the first ErrorResponse entry. An HttpException goes
 * through defaultErrorHandling, and any other exception becomes NetworkConnection or UnknownError.
 * No state is kept between calls, so the methods can be called in any order.
 */
package app.domain.usecase

import app.data.repository.PaymentCardRepositoryImpl
import app.chatbot.domain.Filterable
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.SaveCardRequest
import qa.vodafone.myvodafone.data.models.SaveCardResponse
import retrofit2.HttpException
import retrofit2.Response

/**
 * The repository is typed as Filterable, but every method uses it only after casting to
 * PaymentCardRepositoryImpl. With another implementation the cast throws, and the broad catch in
 * each method turns that into UnknownError.
 */
class PaymentCardsUseCase(private val paymentCardRepository: Filterable) : BaseUseCase() {
    suspend fun storeCreditCardAction(transactionId: String): Result<Failure, Response<SaveCardResponse>> {
        return try {
            // Only transactionId is set here. The two positional nulls fill the token and
            // last-numbers slots, which only deleteCreditCard and replaceCreditCard populate.
            val saveCardRequest = SaveCardRequest(transactionId = transactionId, null, null)
            val saveCreditCardResponse =
                (paymentCardRepository as PaymentCardRepositoryImpl).saveCreditCard(
                        saveCardRequest
                    )
                    .await()
            // 206 is accepted here but in no other method, so a partial-content reply counts as
            // success only for storing a card.
            if (saveCreditCardResponse.code() in listOf(200, 201, 204, 206)) {
                Result.Success(saveCreditCardResponse)
            } else {
                try {
                    val mError = mapErrorContentBody(
                        saveCreditCardResponse.errorBody(),
                        ErrorResponse::class.java
                    )
                    // Only the first error entry is read, and a null body or null list yields
                    // empty strings. For example, errorList [{error "E1", args ["4321"]}] gives
                    // PaymentCardFailure("E1", "4321"). An empty list or empty args makes get(0)
                    // throw, which the catch below maps to UnknownError.
                    val error = mError?.errorList?.get(0)?.error ?: ""
                    val lastNumbers = mError?.errorList?.get(0)?.args?.get(0) ?: ""
                    Result.Failure(PaymentCardFailure(error, lastNumbers))
                } catch (e: Exception) {
                    Result.Failure(Failure.UnknownError)
                }
            }
        } catch (e: HttpException) {
            // HttpException is caught before the general Exception branch, so its body is parsed
            // for a card failure instead of collapsing to UnknownError.
            defaultErrorHandling(e)
        } catch (e: Exception) {
            // Loss of connectivity is the only exception kept distinct. Every other one, including
            // parse or cast errors, becomes UnknownError.
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
    /**
     * Follows the same flow as storeCreditCardAction but against the no-store endpoint. It
     * discards the response on success and does not accept 206.
     */
    suspend fun noStoreCreditCard(transactionId: String): Result<Failure, Unit> {
        return try {
            val saveCardRequest = SaveCardRequest(transactionId = transactionId, null, null)
            val saveCreditCardResponse =
                (paymentCardRepository as PaymentCardRepositoryImpl).noStoreCreditCard(
                        saveCardRequest
                    )
                    .await()
            if (saveCreditCardResponse.code() in listOf(200, 201, 204)) {
                Result.Success(Unit)
            } else {
                try {
                    val mError = mapErrorContentBody(
                        saveCreditCardResponse.errorBody(),
                        ErrorResponse::class.java
                    )
                    val error = mError?.errorList?.get(0)?.error ?: ""
                    val lastNumbers = mError?.errorList?.get(0)?.args?.get(0) ?: ""
                    Result.Failure(PaymentCardFailure(error, lastNumbers))
                } catch (e: Exception) {
                    Result.Failure(Failure.UnknownError)
                }
            }
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
    suspend fun getSavedCreditCards(
            userIsLogged: Boolean,
        ): Result<Failure, List<PaymentCardResponse>> {
        return try {
            // There is no status check: the awaited value is the list itself, so failures arrive
            // here only as exceptions. The login flag picks the logged-in or non-logged-in
            // endpoint.
            val getSavedCardsResult =  if(userIsLogged){(paymentCardRepository as PaymentCardRepositoryImpl).getSavedCreditCards().await()
            } else {
                (paymentCardRepository as PaymentCardRepositoryImpl).getSavedCreditCardsNonLoggedIn().await()
            }
            Result.Success(getSavedCardsResult)
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }


    /**
     * Mirrors getSavedCreditCards against the recharge endpoints, with the same exception-only
     * failure path.
     */
    suspend fun getSavedCreditCardsRecharge(
            userIsLogged: Boolean,
        ): Result<Failure, List<PaymentCardResponse>> {
        return try {
            val getSavedCardsResult = if(userIsLogged) {(paymentCardRepository as PaymentCardRepositoryImpl).getSavedCreditCardsRecharge().await()
            }else{  (paymentCardRepository as PaymentCardRepositoryImpl).getSavedCreditCardsNonLoggedInRecharge().await()
            }
            Result.Success(getSavedCardsResult)
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
    suspend fun reportCbqUsage(isUserLoggedIn: Boolean): Result<Failure, Response<Unit>> {
        // Guests are rejected before any network call, so an unauthenticated caller always gets
        // Unauthorized and the repository is never touched.
        if (!isUserLoggedIn) return Result.Failure(Failure.Unauthorized)
        return try {
            val reportCbqUsageResponse = (paymentCardRepository as PaymentCardRepositoryImpl).reportCbqUsage().await()
            if (reportCbqUsageResponse.code() in listOf(200, 201, 204)) {
                Result.Success(reportCbqUsageResponse)
            } else {
                // Unlike the card methods, an unaccepted status here is not parsed, and the error
                // body is ignored.
                Result.Failure(Failure.UnknownError)
            }
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
    suspend fun deleteCreditCard(
        paymentToken: String,
        lastNumbers: String
    ): Result<Failure, Unit> {
        return try {
            // Deletion identifies the card by payment token and last numbers and sends no
            // transaction id.
            val saveCardRequest =
                SaveCardRequest(transactionId = null, paymentToken = paymentToken, lastNumbers)
            val saveCreditCardResponse =
                (paymentCardRepository as PaymentCardRepositoryImpl).deleteCreditCard(
                        saveCardRequest
                    )
                    .await()
            if (saveCreditCardResponse.code() in listOf(200, 201, 204)) {
                Result.Success(Unit)
            } else {
                try {
                    val mError = mapErrorContentBody(
                        saveCreditCardResponse.errorBody(),
                        ErrorResponse::class.java
                    )
                    val error = mError?.errorList?.get(0)?.error ?: ""
                    val lastNumbers = mError?.errorList?.get(0)?.args?.get(0) ?: ""
                    Result.Failure(PaymentCardFailure(error, lastNumbers))
                } catch (e: Exception) {
                    Result.Failure(Failure.UnknownError)
                }
            }
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
    /**
     * Used by every method for an HttpException. It reads the exception into an ErrorResponse
     * through mapErrorBody and applies the same first-entry rule as the inline parsing, so any
     * parse or index failure becomes UnknownError.
     */
    private fun defaultErrorHandling(e: HttpException): Result.Failure<Failure> {
        return try {
            val mError = mapErrorBody(e, ErrorResponse::class.java)
            val error = mError?.errorList?.get(0)?.error ?: ""
            val lastNumbers = mError?.errorList?.get(0)?.args?.get(0) ?: ""
            Result.Failure(PaymentCardFailure(error, lastNumbers))
        } catch (exception: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }
    suspend fun replaceCreditCard(
        transactionId: String,
        token: String,
        lastNumbersOfCardBeingDeleted: String
    ): Result<Failure, Response<SaveCardResponse>> {
        return try {
            // All three fields are sent, so the new transaction and the card being replaced travel
            // in one request.
            val saveCardRequest = SaveCardRequest(transactionId,token,lastNumbersOfCardBeingDeleted)
            val replaceSaveCardResponse =
                (paymentCardRepository as PaymentCardRepositoryImpl).replaceCreditCard(
                        saveCardRequest
                    )
                    .await()

            if (replaceSaveCardResponse.code() in listOf(200, 201, 204)) {
                Result.Success(replaceSaveCardResponse)
            } else {
                try {
                    val mError = mapErrorContentBody(
                        replaceSaveCardResponse.errorBody(),
                        ErrorResponse::class.java
                    )
                    val error = mError?.errorList?.get(0)?.error ?: ""
                    val lastNumbers = mError?.errorList?.get(0)?.args?.get(0) ?: ""
                    Result.Failure(PaymentCardFailure(error, lastNumbers))
                } catch (e: Exception) {
                    Result.Failure(Failure.UnknownError)
                }
            }
        } catch (e: HttpException) {
            defaultErrorHandling(e)
        } catch (e: Exception) {
            if (e is NoConnectivityException) Result.Failure(Failure.NetworkConnection) else Result.Failure(Failure.UnknownError)
        }
    }
}
