package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.Failure

/**
 * Its result is the launched Job, so the failure branch of the fold yields a Job rather than
 * recharge data.
 */
class RechargeValuesFailureHandler(
    val rechargeValues: RechargeValuesCoroutine,
    val scope: CoroutineScope
) : (Failure) -> Any {
    // Handles the failure side of the recharge values result by starting a new coroutine in the async scope
    override fun invoke(failure: Failure): Any =
        scope.launch(block = BillRechargeViewModelRequestRechargeMenusRechargeValuesClosure1x1x2x1(this))
}
