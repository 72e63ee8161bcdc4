/*
 * Turns a payment failure into an error overlay. Inside a coroutine launched on thisAsync, it
 * picks a localized description and builds error feedback parameters with a close button. It then
 * posts them as an event and clears the loading flag.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import app.domain.usecase.BillInfoFailure
import app.feedback.FeedbackParameters
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

/**
 * Handler for the payment failure
 * It updates the state after showing the failure feedback
 */
class BillRechargeViewModelPayWithCardRechargeValidateClosure1x1x2(
    private val viewModel: BillRechargeViewModel,
    private val thisAsync: CoroutineScope
) : (Failure) -> Any {

    override fun invoke(failure: Failure): Any = thisAsync.launch {
        // For a BillInfoFailure, its error is used as a key into stringRes. If that key has no
        // entry, or the failure is of any other type, the general error text is used.
        val errorDesc =
            if (failure is BillInfoFailure) viewModel.stringRes[failure.error] ?: getValueOrKey(
                viewModel.stringRes,
                "general.error_info"
            ) else getValueOrKey(
                viewModel.stringRes,
                "general.error_info"
            )

        val feedbackParams =
            FeedbackParameters(
                isError = true,
                title = getValueOrKey(viewModel.stringRes, "failure.overlay.error.title"),
                desc = errorDesc,
                icon = R.drawable.ic_warning_hi_light_theme,
                analyticsScreen = "recharge_payment",
                analyticsStatus = "recharge_payment",
                showCloseButton = true,
                seeMoreButtonText = getValueOrKey(viewModel.stringRes, "overlay.message.close"),
                seeMoreButtonBackgroundResource = R.drawable.bg_red_rounded_edges
            )
        viewModel.sendFeedback.value = Event(feedbackParams)
        // Loading is cleared only after the feedback event has been posted.
        viewModel.onLoading.value = false
    }

}
