/*
 * Handles a successful card registration. It first reports a NEW operation with a true result
 * through onEventResult, then posts a success overlay that names the card.
 */
package sellenix.viewmodel

import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

class RegisterCardSuccessCoroutine (private val owner: RegisterCardSuccessOwner) {

        suspend operator fun invoke() {
            // The pair pairs the operation kind with its outcome, so observers can tell a new card
            // from an update.
            owner.viewModel.onEventResult.value = Event(Pair(SellenixCardViewModel.CardOperation.NEW, true))

            // The owner's card name fills the success message. The addCard deeplink separates this
            // overlay from the editCard one that follows an update.
            val feedbackParameters = FeedbackParameters(
                    description = getValueOrKey(owner.viewModel.localizedStrings, "sellenix.add_card.overlay.success.message", owner.cardName),
                    feedbackIcon = R.drawable.ic_sellenix_card,
                    primaryButton = getValueOrKey(owner.viewModel.localizedStrings, "overlay.message.close"),
                    deeplink = "addCard",
                    showPrimaryButton = true,
                    title = getValueOrKey(owner.viewModel.localizedStrings, "sellenix.add_card.overlay.success.title")

            )
            owner.viewModel.sendFeedback.value = Event(feedbackParameters)
        }
    }
