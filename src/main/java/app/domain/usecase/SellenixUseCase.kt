/*
 * Runs four card operations (add, delete, update and fetch profile) through the injected
 * repository and turns each outcome into a Result instead of a thrown exception. Each method casts
 * the repository to SellenixRepositoryImpl, awaits the deferred request, and returns Success when
 * the await completes. On failure, HttpException bodies are parsed with mapErrorBody into
 * ErrorResponse, and the first error code picks a Failure subtype. Every other path ends in
 * ApiFailure for NoConnectivityException or UnknownError. The class holds no state besides the
 * repository, so calls need no ordering.
 */
package app.domain.usecase

import app.data.repository.SellenixRepositoryImpl
import app.domain.repository.QmilesRepository
import app.util.Failure
import app.util.Failure.ApiFailure
import app.util.Failure.Unauthorized
import app.util.Failure.UnknownError
import app.util.NoConnectivityException
import app.util.Result
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.SellenixProfileResponse
import retrofit2.HttpException

class SellenixUseCase(private val sellenixRepository: QmilesRepository) : BaseUseCase() {

    suspend fun addSellenixCard(cardNumber: String): Result<Failure, Boolean> {
        return try {
            // A repository that is not SellenixRepositoryImpl throws ClassCastException here. That
            // exception matches neither branch of the catch, so the call returns UnknownError.
            val apiRequest = (sellenixRepository as SellenixRepositoryImpl).addSellenixCardAsync(cardNumber)
            apiRequest.await()
            // Success(true) is returned without inspecting the awaited value. It only means the
            // request completed without throwing.
            Result.Success(true)
        } catch (e: Exception) {

            when(e){
                is HttpException -> {
                    // Only status 500 has its body parsed. Any other HTTP code, including 401,
                    // falls through to UnknownError, unlike delete and fetch, which report
                    // Unauthorized.
                    if (e.code() == 500){
                        try {
                            val response : ErrorResponse? = mapErrorBody(e, ErrorResponse::class.java)
                            // Only the first entry of errorList is read. A null body or an empty
                            // list yields UnknownError below.
                            if (response != null && !response.errorList.isNullOrEmpty()) {
                                val error = response.errorList[0].error
                                // For example, a 500 body whose first error is
                                // "error.invalidMSISDN" yields ContactFailure carrying that same
                                // string.
                                return when(error){
                                    "error.msisdnNotValid" -> Result.Failure(ContactFailure(error))
                                    "error.invalidProductID" -> Result.Failure(ServerFailure2(error))
                                    "error.invalidMSISDN" -> Result.Failure(ContactFailure(error))
                                    else -> Result.Failure(UnknownError)
                                }
                            }
                            return Result.Failure(UnknownError)
                        } catch (ex: Exception) {
                            // A parse failure other than NoConnectivityException is swallowed
                            // here, so control reaches the UnknownError fallback after the when.
                            if (ex is NoConnectivityException) return Result.Failure(ApiFailure)
                        }
                    }
                }
                is NoConnectivityException -> return Result.Failure(ApiFailure)
            }
            // This is reached by unmatched HTTP codes, swallowed parse errors and any other
            // exception type.
            Result.Failure(UnknownError)
        }
    }

    /**
     * Status 401 maps to Unauthorized, and 500 bodies are mapped as in addSellenixCard.
     */
    suspend fun deleteSellenixCard(): Result<Failure, Boolean> {
        return try {
            val apiRequest = (sellenixRepository as SellenixRepositoryImpl).deleteSellenixCardAsync()
            apiRequest.await()
            Result.Success(true)
        } catch (e: Exception) {

            when(e){
                is HttpException -> {
                    if (e.code() == 401){
                        return Result.Failure(Unauthorized)
                    }else if (e.code() == 500){
                        try {
                            val response : ErrorResponse? = mapErrorBody(e, ErrorResponse::class.java)
                            if (response != null && !response.errorList.isNullOrEmpty()) {
                                val error = response.errorList[0].error
                                // These are the same three codes as in addSellenixCard but mapped
                                // to different Failure types. A caller must interpret failures per
                                // operation, not by error code alone.
                                return when(error){
                                    "error.msisdnNotValid" -> Result.Failure(MaintenanceFailure(error))
                                    "error.invalidProductID" -> Result.Failure(ParseFailure(error))
                                    "error.invalidMSISDN" -> Result.Failure(TimeoutFailure2(error))
                                    else -> Result.Failure(UnknownError)
                                }
                            }
                            return Result.Failure(UnknownError)
                        } catch (ex: Exception) {
                            if (ex is NoConnectivityException) return Result.Failure(ApiFailure)
                        }
                    }
                }
                is NoConnectivityException -> return Result.Failure(ApiFailure)
            }
            Result.Failure(UnknownError)
        }
    }

    /**
     * This calls updateSellenixProfileAsync with the card number. Status 401 is not singled out
     * here, so it becomes UnknownError.
     */
    suspend fun updateSellenixCard(cardNumber: String): Result<Failure, Boolean> {
        return try {
            val apiRequest = (sellenixRepository as SellenixRepositoryImpl).updateSellenixProfileAsync(cardNumber)
            apiRequest.await()
            Result.Success(true)
        } catch (e: Exception) {

            when(e){
                is HttpException -> {
                    if (e.code() == 500){
                        try {
                            val response : ErrorResponse? = mapErrorBody(e, ErrorResponse::class.java)
                            if (response != null && !response.errorList.isNullOrEmpty()) {
                                val error = response.errorList[0].error
                                // Both MSISDN codes collapse to TimeoutFailure2, so a caller
                                // cannot tell them apart.
                                return when(error){
                                    "error.msisdnNotValid" -> Result.Failure(TimeoutFailure2(error))
                                    "error.invalidProductID" -> Result.Failure(ParseFailure(error))
                                    "error.invalidMSISDN" -> Result.Failure(TimeoutFailure2(error))
                                    else -> Result.Failure(UnknownError)
                                }
                            }
                            return Result.Failure(UnknownError)
                        } catch (ex: Exception) {
                            if (ex is NoConnectivityException) return Result.Failure(ApiFailure)
                        }
                    }
                }
                is NoConnectivityException -> return Result.Failure(ApiFailure)
            }
            Result.Failure(UnknownError)
        }
    }

    /**
     * Unlike the other three methods, this one returns the awaited payload instead of a Boolean.
     */
    suspend fun fetchSellenixCardProfile(): Result<Failure, SellenixProfileResponse> {
        return try {
            val apiRequest = (sellenixRepository as SellenixRepositoryImpl).fetchSellenixProfileAsync()
            // A payload of another type, or a null payload, makes this cast throw. The catch below
            // then maps that to UnknownError.
            return Result.Success(apiRequest.await() as SellenixProfileResponse)
        } catch (e: Exception) {

            when(e){
                is HttpException ->{
                    if (e.code() == 401){
                        return Result.Failure(Unauthorized)
                    }else {
                        try {
                            val response: ErrorResponse? =
                                mapErrorBody(e, ErrorResponse::class.java)
                            if (response != null && !response.errorList.isNullOrEmpty()) {
                                val error = response.errorList[0].error
                                // Eight codes are recognised. Two of them, eGateInternalError and
                                // odsInternalError, produce failures that do not carry the error
                                // string.
                                return when(error){
                                    "error.invalidMSISDN" -> Result.Failure(InvalidInputFailure2(error))
                                    "error.eGateInternalError" -> Result.Failure(SessionExpiredFailure())
                                    "error.invalidPaytype" -> Result.Failure(DeviceFailure(error))
                                    "error.accountNotFound" -> Result.Failure(RateLimitFailure(error))
                                    "error.msisdnNotFound" -> Result.Failure(InvalidInputFailure(error))
                                    "error.msisdnNotValid" -> Result.Failure(NetworkFailure(error))
                                    "error.odsInternalError" -> Result.Failure(OfflineFailure2())
                                    "error.invalidInput" -> Result.Failure(ServiceUnavailableFailure(error))
                                    else -> Result.Failure(UnknownError)
                                }
                            }
                            return Result.Failure(UnknownError)
                        } catch (ex: Exception) {
                            // As in the other methods, only a connectivity exception raised while
                            // parsing is reported distinctly.
                            if (ex is NoConnectivityException) return Result.Failure(ApiFailure)
                        }

                    }

                }
                is NoConnectivityException -> return Result.Failure(ApiFailure)
            }
            // This is the final fallback for exceptions that no branch above returned from.
            Result.Failure(UnknownError)

        }
    }
}
