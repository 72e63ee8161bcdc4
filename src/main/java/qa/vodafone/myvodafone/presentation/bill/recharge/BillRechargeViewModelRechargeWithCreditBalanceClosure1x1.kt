/*
 * Handles a successful credit-balance recharge by launching a coroutine that reloads the current
 * balance and then shows success feedback; the response is not read.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

class BillRechargeViewModelRechargeWithCreditBalanceClosure1x1(
    private val viewModel: BillRechargeViewModel,
    private val amount: String?,
    private val msisdn: String?,
    private val scope: CoroutineScope
) : (Response<Unit>) -> Any {
    override fun invoke(response: Response<Unit>): Any {
        return scope.launch {
            viewModel.getCurrentCreditBalance()
            // A null amount or msisdn becomes the text "null" here.
            viewModel.showRechargeSuccessFeedback(amount.toString(), msisdn.toString())
        }
    }
}
