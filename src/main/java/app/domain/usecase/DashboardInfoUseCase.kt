/*
 * Wraps three repository fetches so that each awaited response becomes Result.Success and each
 * thrown exception becomes a Result.Failure. Every call casts the repository to
 * DashboardRepositoryImpl and awaits the deferred value it returns. HTTP errors are sorted by
 * status code and, where needed, by the first entry of the error body read through mapErrorBody
 * from BaseUseCase. Unmatched cases end as OfflineFailure in the two dashboard fetches, and as
 * UnknownError or ServerFailure in the usage fetch.
 */
package app.domain.usecase

import app.data.repository.DashboardRepositoryImpl
import app.domain.repository.DashboardRepository
import app.util.Failure
import app.util.Result
import qa.vodafone.myvodafone.data.models.DashboardErrorResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.ErrorResponse
import qa.vodafone.myvodafone.data.models.UsageResponse
import retrofit2.HttpException

class DashboardInfoUseCase(private val dashboardRepository: DashboardRepository) :
    BaseUseCase() {

    /**
     * A 401 maps to Unauthorized and a 400 is inspected further. Every other HTTP code, and any
     * non-HTTP exception, ends at the OfflineFailure below.
     */
    suspend fun fetchDashboardInfo(): Result<Failure, DashboardResponse> {
        try {
            return Result.Success(
                (dashboardRepository as DashboardRepositoryImpl).fetchUserDashboardInfoAsync().await()
            )
        } catch (e: HttpException) {
            e.printStackTrace()
            if (e.code() == 401) {
                return Result.Failure(Failure.Unauthorized)
            } else if (e.code() == 400) {
                // An expired balance is reported as a 400 carrying the expiry date
                val errorBody = this.mapErrorBody(e, DashboardErrorResponse::class.java)
                // If the body can't be parsed or its list is null or empty, nothing returns here
                // and control falls through to OfflineFailure.
                errorBody?.let {
                    val errorList = it.errorList
                    if (errorList != null && errorList.isNotEmpty()) {
                        val error = errorList[0].error
                        val expiryDate = errorList[0].expiryDate
                        // Only the first list entry decides: this error code with a non-null
                        // expiry date yields DashboardSimExpiredFailure carrying that date, and
                        // anything else gives UnknownError.
                        return if (error == "error.invalidBalanceInformation.expiryDate" && expiryDate != null)
                            Result.Failure(DashboardSimExpiredFailure(expiryDate))
                        else
                            Result.Failure(Failure.UnknownError)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.Failure(OfflineFailure())
    }

    /**
     * Works like fetchDashboardInfo, but only the 401 case is mapped, so a 400 here also ends as
     * OfflineFailure.
     */
    suspend fun fetchFlDashboardInfo(): Result<Failure, DashboardResponse> {
        try {
            return Result.Success(
                (dashboardRepository as DashboardRepositoryImpl).fetchFlUserDashboardInfoAsync().await()
            )
        } catch (e: HttpException) {
            e.printStackTrace()
            if (e.code() == 401) {
                return Result.Failure(Failure.Unauthorized)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Result.Failure(OfflineFailure())
    }

    suspend fun fetchUserUsage(): Result<Failure, UsageResponse> {
        try {
            val usageResponse =
                (dashboardRepository as DashboardRepositoryImpl).fetchUserUsageAsync().await()
            return Result.Success(usageResponse)
        } catch (e: HttpException) {
            val errorResponse = this.mapErrorBody(e, ErrorResponse::class.java)
            if (errorResponse != null && errorResponse.errorList != null && errorResponse.errorList.isNotEmpty()) {
                val error = errorResponse.errorList[0].error
                // A 500 whose first error is error.msisdnNotValid becomes ForbiddenFailure. For
                // example, a 500 with another code, or a 404 with this code, gives UnknownError.
                return if (e.code() == 500 && error == "error.msisdnNotValid") {
                    Result.Failure(ForbiddenFailure())
                } else {
                    Result.Failure(Failure.UnknownError)
                }
            } else {
                return Result.Failure(Failure.UnknownError)
            }
        } catch (e: Exception) {
            // Unlike the dashboard fetches, a non-HTTP exception here maps to ServerFailure rather
            // than OfflineFailure.
            e.printStackTrace()
            return Result.Failure(ServerFailure())
        }
    }
}
