/*
 * Coroutine body for the pay bill success path: it stores the card type on the shared payment
 * flow, then emits a navigation event with the bill details and that flow.
 */
package app.bill.breakdown

import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse

class PayBillSuccessCoroutine(
	private val outerBranch: PayBillSuccessScope,
	private val billInfo: BillInfoDetailsResponse
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(coroutineScope: CoroutineScope) {
		// showFeedback selects navigateOnDummySuccess; otherwise navigateOnSuccess is used.
		if (outerBranch.parent.showFeedback) {
			// Set before emitting, since observers of the event run on assignment and read this
			// flow.
			outerBranch.parent.viewModel.paymentFlow.setPaymentMethod(outerBranch.parent.viewModel.currentViewState.paymentCardType)
			// Event feedback
			outerBranch.parent.viewModel.navigateOnDummySuccess.value =
				Event(Pair(billInfo, outerBranch.parent.viewModel.paymentFlow))

			// Only currentViewState is replaced here; viewState is not assigned in this branch.
			outerBranch.parent.viewModel.currentViewState =
				outerBranch.parent.viewModel.currentViewState.copy(
					background = false,
					error = true)
		} else {
			outerBranch.parent.viewModel.paymentFlow.setPaymentMethod(outerBranch.parent.viewModel.currentViewState.paymentCardType)

			// Event feedback
			outerBranch.parent.viewModel.navigateOnSuccess.value =
				Event(Pair(billInfo, outerBranch.parent.viewModel.paymentFlow))

			outerBranch.parent.viewModel.currentViewState =
				outerBranch.parent.viewModel.currentViewState.copy(
					background = false,
					error = true)
			outerBranch.parent.viewModel.viewState.value = outerBranch.parent.viewModel.currentViewState
		}
	}
}
