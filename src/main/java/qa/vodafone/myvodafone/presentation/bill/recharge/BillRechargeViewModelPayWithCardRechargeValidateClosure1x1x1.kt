/*
 * Applies a successful bill info result to the view model. It clears the loading flag and stores
 * the result with the current payment flow, in the dummy or the real details holder, before it
 * requests the credit balance.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse

/**
 * Handler for the payment success
 * It updates the state and gets the latest balance
 */
class BillRechargeViewModelPayWithCardRechargeValidateClosure1x1x1(
    private val viewModel: BillRechargeViewModel,
    private val isDummyPay: Boolean,
    private val thisAsync: CoroutineScope
) : (BillInfoDetailsResponse) -> Any {

    /**
     * Returns the launched Job at once; the state changes run later inside thisAsync.
     */
    override fun invoke(billingInfo: BillInfoDetailsResponse): Any = thisAsync.launch {
        viewModel.onLoading.value = false
        if (isDummyPay) viewModel.dummyPayDetails.value =
            Pair(billingInfo, viewModel.paymentFlow)
        else viewModel.billingDetails.value =
            Pair(billingInfo, viewModel.paymentFlow)
        viewModel.getCurrentCreditBalance()
    }

}
