/*
 * Wraps a failed card replacement in an error overlay. It switches loading off, picks a localized
 * message from the failure type, builds the overlay settings and posts them as a one-shot Event on
 * the view model's feedback LiveData.
 */
package app.bill2

import app.domain.usecase.PaymentCardFailure
import app.feedback.FeedbackParameters
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R

/** Stops the loading state and shows an error overlay for the failed card replacement. */
suspend fun cardReplaceErrorCoroutine(viewModel: BillViewModel, failure: Failure) {
    viewModel.isLoading().value = Event(false)

    // Payment card failures supply their own message key, and API failures use the
    // network-unavailable text. Any other failure falls back to the general error text.
    val errorMessage = when (failure) {
        is PaymentCardFailure -> viewModel.stringRes.getValueOrKey(failure.errorMessage)
        is Failure.ApiFailure -> viewModel.stringRes
            .getValueOrKey("otp_login.error.network_not_available")
        else -> viewModel.stringRes.getValueOrKey("general.error_info")
    }

    val params = FeedbackParameters(
        fragment = true,
        message = errorMessage,
        closeButtonText = viewModel.stringRes.getValueOrKey("overlay.message.close"),
        headerAccessibilityText = viewModel.stringRes.getValueOrKey("failure.overlay.error.title"),
        iconImage = R.drawable.ic_warning_hi_light_theme,
        trackingName = "REPLACE_CANCEL_ERROR",
        trackingTag = "REPLACE_CANCEL_ERROR",
        closeFullscreen = true
    )

    viewModel.getOpenFeedback().value = Event(params)
}
