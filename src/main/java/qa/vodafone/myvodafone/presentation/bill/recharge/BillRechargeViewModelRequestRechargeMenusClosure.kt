/*
 * Suspending block that starts the recharge values fetch on the given scope, then launches a
 * follow-up coroutine holding its pending result.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.domain.usecase.RechargeUseCase

class BillRechargeViewModelRequestRechargeMenusClosure(val viewModel: BillRechargeViewModel, val rechargeUseCase: RechargeUseCase) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		// async returns a Deferred without waiting, so the launch below can start while the fetch
		// is still running.
		val rechargeValues = scope.async(block = RechargeValuesCoroutine(this))
		scope.launch(block = BillRechargeViewModelRequestRechargeMenusClosure1x1(rechargeValues))
	}
}
