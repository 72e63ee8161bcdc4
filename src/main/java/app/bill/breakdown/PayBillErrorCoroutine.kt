/*
 * Coroutine body for the pay bill error path: it emits a feedback event, then flags the view state
 * as errored.
 */
package app.bill.breakdown

import app.feedback.FeedbackParameters
import app.util.Event
import kotlinx.coroutines.CoroutineScope

class PayBillErrorCoroutine(
	private val outerBranch: PayBillResponseScope,
	private val errorMessage: FeedbackParameters
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(coroutineScope: CoroutineScope) {
		// Event feedback error
		outerBranch.parent.viewModel.sendFeedback.value = Event(errorMessage)

		// The copy clears background and sets error; the next line publishes it.
		outerBranch.parent.viewModel.currentViewState =
			outerBranch.parent.viewModel.currentViewState.copy(
				background = false,
				error = true)
		outerBranch.parent.viewModel.viewState.value = outerBranch.parent.viewModel.currentViewState
	}
}
