/*
 * Turns a failed card deletion into two view model updates, set one after the other. First it sets
 * onEventResult to a DELETE outcome marked false. Then it sets sendFeedback to a warning overlay
 * built from the view model's localized strings.
 */
package sellenix.viewmodel

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R
import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey

/** Reports a failed Sellenix card deletion and shows the error overlay. */
class DeleteCardFailureAction(
    private val viewModel: SellenixCardViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Because both updates assign LiveData.value directly, invoke must run on the main thread.
        viewModel.onEventResult.value = Event(Pair(SellenixCardViewModel.CardOperation.DELETE, false))
        val feedback = FeedbackParameters(
            title = getValueOrKey(viewModel.localizedStrings, "failure.overlay.error.title"),
            description = getValueOrKey(viewModel.localizedStrings, "general.error_info"),
            icon = R.drawable.ic_warning_hi_light_theme,
            tag = "profileErrorTag",
            showButton = true,
            buttonText = getValueOrKey(viewModel.localizedStrings, "overlay.message.close")
        )
        viewModel.sendFeedback.value = Event(feedback)
    }
}
