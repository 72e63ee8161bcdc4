package presentation.home

import app.util.Failure
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import qa.vodafone.myvodafone.data.models.DashboardResponse

// Once the dashboard, the bill and the promotions are in: the dashboard or its error state, then the user is updated.
internal class UpdateNamedUserCoroutine(
    private val outer: DashboardsFetchCoroutine,
    private val promotions: Deferred<Any?>,
    private val dashboard: Deferred<Result<Failure, DashboardResponse>>,
    private val userInfo: Deferred<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val homeViewModel = outer.homeViewModel
        dashboard.await().fold(homeViewModel::onBalanceResult, homeViewModel::onDashboardLoaded)
        userInfo.await()
        promotions.await()
        homeViewModel.updateUser(outer.user)
        homeViewModel.loadingState2.value = false
    }
}
