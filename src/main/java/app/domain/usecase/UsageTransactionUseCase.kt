/*
 * Wraps three repository calls (usage history, transaction history and sending a notification) and
 * returns each outcome as a Result instead of throwing. Both history methods await the
 * repository's deferred response. On an HTTP 401 carrying the invalid-token message, they ask the
 * token use case for a new token and then call themselves once more with isRepeat set. A 401 with
 * any other message becomes a UsageTransactionFailure carrying that text, and every other failure
 * becomes Failure.UnknownError.
 */
package app.domain.usecase

import app.network3.AppNetworkClient
import app.data.repository.OagTokenRepositoryImpl
import app.data.repository.UsageTransactionRepositoryImpl
import app.domain.repository.UsageTransactionRepository
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.oag.SendNotificationRequest
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionRequest
import qa.vodafone.myvodafone.data.models.oag.UsageTransactionResponse
import retrofit2.HttpException

/**
 * Every method casts the repository to UsageTransactionRepositoryImpl, so another implementation
 * makes the cast throw, and the catch then returns UnknownError.
 */
class UsageTransactionUseCase(private val uasgeTransactionRepository: UsageTransactionRepository) :
    BaseUseCase() {

    /**
     * Only the 401 invalid-token paths use this, and it is built once per use case from the token
     * repository's getInstance.
     */
    private val refreshTokenUseCase = OagTokenUseCase(
        OagTokenRepositoryImpl.getInstance(
            AppNetworkClient.instance.getOagTokenClient()
        )
    )

    // On an invalid OAuth token the token is refreshed once and the request is retried.
    suspend fun getUsageHistory(
        requestData: UsageTransactionRequest, isRepeat: Boolean = false
    ): Result<Failure, UsageTransactionResponse> {
        // The outer try catches what the inner one lets through, such as the cast, the error-body
        // mapping or the token refresh throwing, and returns UnknownError.
        return try {
            try {
                val responseData =
                    (uasgeTransactionRepository as UsageTransactionRepositoryImpl).getUsageHistory(requestData).await()
                Result.Success(responseData)
            } catch (throwable: HttpException) {
                val errorData = mapErrorBody(throwable, ErrorResponse::class.java)
                when (throwable.code()) {
                    401 -> {
                        // A null error list or entry returns UnknownError; an empty list makes
                        // get(0) throw, which the outer catch also turns into UnknownError.
                        val errorMsg = errorData?.errorList?.get(0)?.error ?: return Result.Failure(Failure.UnknownError)
                        if (errorMsg == "Not Authorized- OAuth token is invalid: MVA-OC-02") {
                            // This bounds the retry: the first call gets the 401, refreshes and
                            // retries with true, and if the retry gets the same 401 it stops here,
                            // so there are at most two requests and one refresh.
                            if (isRepeat) {
                                return return Result.Failure(Failure.UnknownError)
                            }
                            val getOagTokenData = refreshTokenUseCase.getOagToken()
                            if (!getOagTokenData.isSuccess) {
                                return return Result.Failure(Failure.UnknownError)
                            } else {
                                // The retried call's result is returned unchanged, whether it is a
                                // success or a failure.
                                when (val apiCall = getUsageHistory(requestData, true)) {
                                    is Result.Failure -> {
                                        return apiCall
                                    }
                                    is Result.Success -> {
                                        return apiCall
                                    }

                                }
                            }
                        } else {
                            // The server's message text is passed up unchanged.
                            return Result.Failure(UsageTransactionFailure(errorMsg))
                        }
                    }
                    else -> Result.Failure(Failure.UnknownError)
                }
            }
        } catch (exception: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }

    /**
     * Works the same way as getUsageHistory, including the single token refresh and retry, but
     * calls the transaction history endpoint.
     */
    suspend fun getTransactionHistory(
        requestData: UsageTransactionRequest, isRepeat: Boolean = false
    ): Result<Failure, UsageTransactionResponse> {
        return try {
            try {
                val responseData =
                    (uasgeTransactionRepository as UsageTransactionRepositoryImpl).getTransactionHistory(requestData).await()
                Result.Success(responseData)
            } catch (throwable: HttpException) {
                val errorData = mapErrorBody(throwable, ErrorResponse::class.java)
                when (throwable.code()) {
                    401 -> {
                        val errorMsg = errorData?.errorList?.get(0)?.error ?: return Result.Failure(Failure.UnknownError)
                        if (errorMsg == "Not Authorized- OAuth token is invalid: MVA-OC-02") {
                            if (isRepeat) {
                                return return Result.Failure(Failure.UnknownError)
                            }
                            val getOagTokenData = refreshTokenUseCase.getOagToken()
                            if (!getOagTokenData.isSuccess) {
                                return return Result.Failure(Failure.UnknownError)
                            } else {
                                when (val apiCall = getTransactionHistory(requestData, true)) {
                                    is Result.Failure -> {
                                        return apiCall
                                    }
                                    is Result.Success -> {
                                        return apiCall
                                    }

                                }
                            }
                        } else {
                            return Result.Failure(UsageTransactionFailure(errorMsg))
                        }
                    }
                    else -> Result.Failure(Failure.UnknownError)
                }
            }
        } catch (exception: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }


    /**
     * The response body is discarded, so success only means the awaited call did not throw. Any
     * exception becomes UnknownError, and there is no token refresh.
     */
    suspend fun sendNotification(
        requestData: SendNotificationRequest
    ): Result<Failure, Unit> {
        return try {
            (uasgeTransactionRepository as UsageTransactionRepositoryImpl).sendNotification(requestData).await()
            Result.Success(Unit)
        } catch (throwable: Exception) {
            Result.Failure(Failure.UnknownError)
        }
    }

}
