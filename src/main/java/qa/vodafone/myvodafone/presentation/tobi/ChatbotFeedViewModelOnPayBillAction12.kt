/*
 * Handles a failed bill payment: in the given scope it aborts the payment, records an error status
 * and the failure text, then signals failure navigation.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.domain.entity.PaymentStatus
import app.util.Event
import app.util.Failure

class ChatbotFeedViewModelOnPayBillAction12(private val outer: ChatbotFeedViewModelOnPayBillAction1, private val scope: CoroutineScope) : Function1<Failure, Any> {

    override fun invoke(failure: Failure): Any {

        val message = "Fun OnPayBillAction : $failure"
        return scope.launch {
            outer.viewModel.setAbortPayment(true)
            outer.viewModel.paymentFlow.status = PaymentStatus.STATUS_ERROR
            outer.viewModel.paymentFlow.message = failure.toString()
            // Set after the payment flow fields, so they are already filled when the event is
            // emitted.
            outer.viewModel._navigateOnFailed.value = Event(Unit)
        }

    }
}
