/*
 * Wraps three repository network calls (activation, status lookup and bundle listing) and turns
 * each outcome into a Result holding either the value or a Failure. Each method awaits the call on
 * the concrete repository implementation. HTTP errors become a typed failure carrying the first
 * server error text, lost connectivity becomes Failure.ApiFailure, and anything else becomes
 * FlexGenericFailure with the exception message. The methods share only the injected repository
 * and can be called in any order.
 */
package app.domain.usecase

import app.data.repository.SyreRexRepositoryImpl
import app.domain.repository.FlexAllocationRepository
import app.util.Failure
import app.util.NoConnectivityException
import app.util.Result
import app.util.Result.Success
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import retrofit2.HttpException
import retrofit2.Response

class SyreRexUseCase(
    syreRexResponsitory: FlexAllocationRepository
) : BaseUseCase() {
    private val syreRexRepository: FlexAllocationRepository = syreRexResponsitory

    /**
     * Activation returns the raw Response, so its status code is checked here: a 503 becomes
     * SyreRexFailure, while any code outside 500..510, including 511, is returned as Success.
     */
    suspend fun syreRexActivate(syreRexActivateRequest: SyreRexActivateRequest): Result<Failure, Response<Unit>> =
        try {
            val syreRexActivate = (syreRexRepository as SyreRexRepositoryImpl).syreRexActivate(syreRexActivateRequest).await()
            // Server errors in this range arrive as a regular response, so the error body is read here
            if (syreRexActivate.code() in 500..510) {
                val errorResponse = mapErrorContentBody(syreRexActivate.errorBody(), ErrorResponse::class.java)
                // An unparsable error body gives an empty message, while an empty error list makes
                // get(0) throw, which the last catch turns into FlexGenericFailure.
                Result.Error(SyreRexFailure(errorResponse?.errorList?.get(0)?.error ?: ""))
            } else {
                Success(syreRexActivate)
            }
        } catch (e: HttpException) {
            // Parsing the HTTP error body can throw as well, and the inner catch then reports that
            // exception's message instead.
            try {
                val errorResponse = mapErrorBody(e, ErrorResponse::class.java)
                Result.Error(SyreRexFailure(errorResponse?.errorList?.get(0)?.error ?: ""))
            } catch (serverError: Exception) {
                Result.Error(FlexGenericFailure(serverError.message ?: ""))
            }
        } catch (networkError: NoConnectivityException) {
            // Lost connectivity maps to ApiFailure with no message, and this catch comes before
            // the generic one, so it is matched first.
            Result.Error(Failure.ApiFailure)
        } catch (networkError: Exception) {
            Result.Error(FlexGenericFailure(networkError.message ?: ""))
        }

    suspend fun getSyreRexStatus(): Result<Failure, SyreRexStatusResponse> =
        try {
            val syreRexStatusResponse = (syreRexRepository as SyreRexRepositoryImpl).getSyreRexStatus().await()
            Success(syreRexStatusResponse)
        } catch (e: HttpException) {
            try {
            val errorResponse = mapErrorBody(e, ErrorResponse::class.java)
            // Unlike activation, a status HTTP error is reported as FlexGenericFailure, not
            // SyreRexFailure.
            Result.Error(FlexGenericFailure(errorResponse?.errorList?.get(0)?.error ?: ""))
            } catch (serverError: Exception) {
                Result.Error(FlexGenericFailure(serverError.message ?: ""))
            }
        } catch (networkError: NoConnectivityException) {
            Result.Error(Failure.ApiFailure)
        } catch (networkError: Exception) {
            Result.Error(FlexGenericFailure(networkError.message ?: ""))
        }

    suspend fun getSyreRexBundles(): Result<Failure, List<SyreRexBundlesResponse>> =
        try {
            val syreRexBundlesResponses = (syreRexRepository as SyreRexRepositoryImpl).getSyreRexBundles().await()
            Success(syreRexBundlesResponses)
        } catch (e: HttpException) {
            try {
                val errorResponse = mapErrorBody(e, ErrorResponse::class.java)
                // Bundle HTTP errors map to AllocationBundlesFailure with the first server error
                // text, or an empty string when none is parsed.
                Result.Error(AllocationBundlesFailure(errorResponse?.errorList?.get(0)?.error ?: ""))
            } catch (serverError: Exception) {
                Result.Error(FlexGenericFailure(serverError.message ?: ""))
            }
        } catch (networkError: NoConnectivityException) {
            Result.Error(Failure.ApiFailure)
        } catch (networkError: Exception) {
            Result.Error(FlexGenericFailure(networkError.message ?: ""))
        }
}
