/*
 * Forwards each received DashboardResponse to the view model's updateDashboard, reached through
 * loadDashboardCoroutine.cardErrorClick.
 */
package presentation.home

import qa.vodafone.myvodafone.data.models.DashboardResponse

class DashboardHandler(private val loadDashboardCoroutine: LoadDashboardCoroutine) : (DashboardResponse) -> Unit {
    override fun invoke(dashboard: DashboardResponse) = loadDashboardCoroutine.cardErrorClick.viewModel.updateDashboard(dashboard)
}
