/*
 * TURNS THE RECHARGE VALUES SUCCESS CALLBACK INTO A COROUTINE. EACH CALL LAUNCHES THE
 * LIST-APPLYING BLOCK IN THE CAPTURED SCOPE.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse

class BillRechargeViewModelRequestRechargeMenusRechargeValuesSuccessLambda(
    val outer: RechargeValuesCoroutine,
    val thisAsync: CoroutineScope
) : (List<RechargeProductsResponse>) -> Any {

    /**
     * RETURNS THE LAUNCHED JOB RIGHT AWAY WITHOUT WAITING FOR IT TO FINISH.
     */
    override fun invoke(success: List<RechargeProductsResponse>): Any =
        thisAsync.launch(block = BillRechargeViewModelRequestRechargeMenusRechargeValuesClosure1x1x1(this, success))
}
