/*
 * Posts an error overlay after a card update fails. Its message is the network-not-available text
 * rather than the general error text.
 */
package sellenix.viewmodel

import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

class UpdateCardFailureCoroutine(private val owner: UpdateCardFailureOwner) {

        suspend operator fun invoke() {
            // Unlike the registration failure, this sets both deeplink and tag to error. Like that
            // path, and unlike the success paths, it sends nothing to onEventResult.
            val feedbackParameters = FeedbackParameters(
                    isError = true,
                    description = getValueOrKey(owner.viewModel.localizedStrings, "otp_login.error.network_not_available"),
                    feedbackIcon = R.drawable.ic_warning_hi_light_theme,
                    primaryButton = getValueOrKey(owner.viewModel.localizedStrings, "overlay.message.close"),
                    deeplink = "error",
                    tag = "error",
                    showPrimaryButton = true,
                    title = getValueOrKey(owner.viewModel.localizedStrings, "failure.overlay.error.title")
            )
            owner.viewModel.sendFeedback.value = Event(feedbackParameters)
        }
    }
