/*
 * Builds an error overlay after a card registration fails and posts it to the view model's
 * sendFeedback as an Event. The title, message and close button come from the localized strings.
 */
package sellenix.viewmodel

import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.empty
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

class RegisterCardFailureCoroutine(private val owner: RegisterCardFailureOwner) {

        suspend operator fun invoke() {
            String.empty()
            String.empty()
            // The error flag and warning icon mark this as a failure overlay. The deeplink and tag
            // are left empty, unlike the update failure path, which sets both to error.
            val feedbackParameters = FeedbackParameters(
                    isError = true,
                    description = getValueOrKey(owner.viewModel.localizedStrings, "general.error_info"),
                    feedbackIcon = R.drawable.ic_warning_hi_light_theme,
                    primaryButton = getValueOrKey(owner.viewModel.localizedStrings, "overlay.message.close"),
                    deeplink = "",
                    tag = "",
                    showPrimaryButton = true,
                    title = getValueOrKey(owner.viewModel.localizedStrings, "failure.overlay.error.title")
            )
            owner.viewModel.sendFeedback.value = Event(feedbackParameters)

        }
    }
