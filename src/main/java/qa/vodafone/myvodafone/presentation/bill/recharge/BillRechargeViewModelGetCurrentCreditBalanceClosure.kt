package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import app.domain.usecase.DashboardInfoUseCase

// Loads the dashboard and stores the current credit balance, or marks it as failed.
internal class BillRechargeViewModelGetCurrentCreditBalanceClosure(
    private val viewModel: BillRechargeViewModel,
    private val dashboardInfoUseCase: DashboardInfoUseCase
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first lambda handles failure and the second receives the loaded dashboard, so each
        // invocation runs one fetch.
        dashboardInfoUseCase.fetchDashboardInfo().either(
            { viewModel.setFailedCurrentCreditBalance() },
            { dashboard -> viewModel.setCurrentCreditBalance(dashboard) }
        )
    }
}
