package app.data.repository

import app.domain.repository.DashboardRepository
import app.network3.AppNetworkInterface
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.data.models.UsageResponse

class DashboardRepositoryImpl private constructor(private val appNetworkInterface: AppNetworkInterface) : DashboardRepository {

    suspend fun fetchUserDashboardInfoAsync(): Deferred<DashboardResponse> =
        appNetworkInterface.getDashboard()

    suspend fun fetchFlUserDashboardInfoAsync(): Deferred<DashboardResponse> =
        appNetworkInterface.getFamilyDashboard()

    suspend fun fetchUserUsageAsync(): Deferred<UsageResponse> =
        appNetworkInterface.getUsage()

    companion object {
        @Volatile
        private var instance: DashboardRepositoryImpl? = null

        fun getInstance(appNetworkInterface: AppNetworkInterface) =
            instance ?: synchronized(this) {
                instance ?: DashboardRepositoryImpl(appNetworkInterface).also {
                    instance = it
                }
            }
    }
}
