/*
 * Runs the card payment of a bill recharge in the scope it is given. An async block reads payment
 * state from the view model, fetches payment details and folds the outcome into a handler. A
 * launched coroutine then takes the deferred result.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.domain.usecase.RechargeUseCase

class BillRechargeViewModelPayWithCardClosure(
    private val viewModel: BillRechargeViewModel,
    private val rechargeUseCase: RechargeUseCase,
    private val rechargeId: String,
    private val msisdn: String,
    private val isDummyPay: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rechargeValidate = scope.async {
            // The payment method must be set before invoke, because the !! below throws inside the
            // async block when it is null.
            val paymentMethod = viewModel.paymentFlow.paymentMethod
            val isDummyPayment = viewModel.sessionUseCase.isLoggedIn()
            val token = viewModel._viewState.paymentToken
            // The failure handler is passed first, the success handler second.
            rechargeUseCase.fetchRechargePaymentDetailsAsync(rechargeId, msisdn, paymentMethod!!, isDummyPayment, token)
                .fold(
                    BillRechargeViewModelPayWithCardRechargeValidateClosure1x1x2(viewModel, this),
                    BillRechargeViewModelPayWithCardRechargeValidateClosure1x1x1(viewModel, isDummyPay, this)
                )
        }

        // By default, async starts at once, so the fetch is already running when this coroutine
        // gets its deferred.
        scope.launch(block = BillRechargeViewModelPayWithCardClosure1x1(rechargeValidate))
    }
}
