/*
 * Builds a failure feedback overlay from the given error message and publishes it on the enclosing
 * view model's send-feedback live data, wrapped in an Event. The title and button text are looked
 * up by key in the view model's string resources.
 */
package app.syrerex

import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R

class ActivationFailureCoroutine(
    private val outer: ActivationOuter,
    private val errorMessage: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val enclosing = outer.enclosing
        val feedback = FeedbackParameters(
            isSplashShown = true,
            title = enclosing.viewModel.stringRes.getAndParseHtmlOrKey("syrerex.activation.failed.title")
                .toString(),
            message = errorMessage,
            image = R.drawable.ic_warning_hi_light_theme,
            logNote = "ACTIVATECONFIRMATIONFAILED",
            shouldShowImage = true,
            primaryButtonText = enclosing.viewModel.stringRes.getValueOrKey("syrerex.activation.failed.btn"),
            primaryButtonBackground = R.drawable.mva_btn_gray_re,
            isFeedbackOverlay = true
        )
        // The value is set directly rather than posted, so this must run on the main thread.
        // LiveData does not allow setValue from other threads.
        enclosing.viewModel.getSendFeedback().value = Event(feedback)
    }
}
