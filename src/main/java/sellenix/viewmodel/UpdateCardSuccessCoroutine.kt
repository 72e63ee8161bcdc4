/*
 * Handles a successful card update. It reports an UPDATE operation with a true result through
 * onEventResult, then posts a success overlay naming the card.
 */
package sellenix.viewmodel

import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

class UpdateCardSuccessCoroutine (private val owner: UpdateCardSuccessOwner) {

        suspend operator fun invoke() {
            owner.viewModel.onEventResult.value = Event(Pair(SellenixCardViewModel.CardOperation.UPDATE, true))

            // The card name is wrapped in bold tags before it fills the edit message. The title
            // reuses the add-card success key, so both success overlays share a heading.
            val feedbackParameters = FeedbackParameters(
                    description = getValueOrKey(owner.viewModel.localizedStrings, "sellenix.edit_card.overlay.success.message", "<b>${owner.cardName}</b>"),
                    feedbackIcon = R.drawable.ic_sellenix_card,
                    primaryButton = getValueOrKey(owner.viewModel.localizedStrings, "overlay.message.close"),
                    showPrimaryButton = true,
                    deeplink = "editCard",
                    title = getValueOrKey(owner.viewModel.localizedStrings, "sellenix.add_card.overlay.success.title")
            )
            owner.viewModel.sendFeedback.value = Event(feedbackParameters)
        }
    }
