/*
 * Passes feedback parameters on, ends loading, then turns on showMyLines in the fixed view state.
 */
package app.authentication.coroutines

import app.feedback.FeedbackParameters
import app.util.Event

internal fun requestOtpFeedback(viewModel: AuthenticationViewModel, result: FeedbackParameters) {
    viewModel.onFeedbackRequest(result)
    viewModel.isLoading.value = Event(false)
    viewModel.run {
        // The stored state is copied and then pushed, keeping both in step.
        fixedViewStateValue = fixedViewStateValue.copy(showMyLines = true)
        fixedViewState.value = fixedViewStateValue
    }
}
