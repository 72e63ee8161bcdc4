/*
 * Builds error feedback for a failed card update from the owner's view model strings and publishes
 * it through that view model's sendFeedback, so observers of that holder can show the overlay.
 */
package sellenix.viewmodel

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.util.Event
import qa.vodafone.myvodafone.R

// Shows the generic error overlay when updating the card fails.
internal class UpdateCardErrorContinuation(private val owner: UpdateCardFailureOwner) {

    fun showError() {
        // All three texts come from the same localizedStrings map, looked up by key.
        val title = getValueOrKey(owner.viewModel.localizedStrings, "failure.overlay.error.title")
        val dismissLabel = getValueOrKey(owner.viewModel.localizedStrings, "overlay.message.close")
        val message = getValueOrKey(owner.viewModel.localizedStrings, "general.error_info")
        // The close label doubles as the overlay's action text, while status and errorType both
        // carry "error".
        val feedbackParams = FeedbackParameters(
            status = "error",
            title = title,
            errorMessage = message,
            errorImage = R.drawable.ic_warning_hi_light_theme,
            errorType = "error",
            action = dismissLabel,
            overlayAskAgain = true,
            addOverlayAskAgain = true,
        )
        // The parameters are wrapped in an Event before being set on sendFeedback.
        owner.viewModel.sendFeedback.setValue(Event(feedbackParams))
    }
}
