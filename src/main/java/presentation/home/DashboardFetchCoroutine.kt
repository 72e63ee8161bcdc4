package presentation.home

import app.util.Failure
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext

// The line's dashboard: the fixed-line one for a fixed line logged in by OTP, else the mobile one.
internal class DashboardFetchCoroutine(private val outer: DashboardsFetchCoroutine) :
    suspend (CoroutineScope) -> Result<Failure, DashboardResponse> {

    override suspend fun invoke(scope: CoroutineScope): Result<Failure, DashboardResponse> =
        if (outer.authenticationContext == AuthenticationContext.OTP_FIXED_LOGGED_IN) outer.dashboardInfoUseCase.fetchFlDashboardInfo()
        else outer.dashboardInfoUseCase.fetchDashboardInfo()
}
