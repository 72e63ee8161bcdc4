package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class BillRechargeViewModelRequestRechargeMenusClosure1x1(
    val rechargeValues: Deferred<*>
) : suspend (CoroutineScope) -> Unit {

    /**
     * SUSPENDS UNTIL THE DEFERRED COMPLETES; IF IT FAILED, AWAIT RETHROWS THAT EXCEPTION HERE.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // WAIT FOR THE RECHARGE VALUES REQUEST TO FINISH
        rechargeValues.await()
    }
}
