/*
 * Turns a completed card deletion into two view model updates. First it sets onEventResult to a
 * DELETE outcome marked true. Then it sets sendFeedback to an overlay with a trash icon and a
 * close button on a gray background.
 */
package sellenix.viewmodel

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R
import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey

/** Reports a deleted Sellenix card and shows the success overlay. */
class DeleteCardSuccessAction(
    private val viewModel: SellenixCardViewModel,
    private val cardNumber: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * Like the failure action, it assigns LiveData.value directly, so it must be invoked on the
     * main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onEventResult.value = Event(Pair(SellenixCardViewModel.CardOperation.DELETE, true))
        val description = getValueOrKey(viewModel.localizedStrings, "sellenix.advice")
        // The cardNumber from the constructor is passed along with the key, so the title can name
        // the deleted card.
        val title = getValueOrKey(viewModel.localizedStrings, "sellenix.delete_card.overlay.success.message", cardNumber)
        val buttonText = getValueOrKey(viewModel.localizedStrings, "overlay.message.close")
        val feedback = FeedbackParameters(
            title = title,
            description = description,
            icon = R.drawable.ic_trash,
            tag = "deleteCard",
            showButton = true,
            buttonText = buttonText,
            buttonBackground = R.drawable.mva_btn_gray_re
        )
        viewModel.sendFeedback.value = Event(feedback)
    }
}
