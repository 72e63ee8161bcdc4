/*
 * Handles a failed credit-balance recharge by launching a coroutine that builds an error overlay
 * from localized strings, records the failure in analytics, posts the overlay as an event and
 * clears the loading flag; the failure is not inspected.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import app.feedback.FeedbackParameters as FeedbackModel
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey as getStringByKey

class BillRechargeViewModelRechargeWithCreditBalanceClosure1x2(
    private val viewModel: BillRechargeViewModel,
    private val scope: CoroutineScope
) : (Failure) -> Any {
    override fun invoke(it: Failure): Any {
        return scope.launch {
            // The overlay can be dismissed and uses recharge_payment for both its placeholder and
            // its screen name.
            val feedback = FeedbackModel(
                isCancelable = true,
                title = viewModel.stringRes.getStringByKey("failure.overlay.error.title"),
                subTitle = viewModel.stringRes.getStringByKey("general.error_info"),
                image = R.drawable.ic_warning_hi_light_theme,
                imagePlaceHolder = "recharge_payment",
                screenName = "recharge_payment",
                shouldAddConstrainedView = true,
                closeButtonText = viewModel.stringRes.getStringByKey("overlay.message.close"),
                closeButtonBackground = R.drawable.bg_red_rounded_edges
            )

            viewModel.analyticsUseCase.trackRechargeFailure()

            viewModel.sendFeedback.value = Event(feedback)
            // Loading is cleared only after the feedback event is posted, in the same coroutine.
            viewModel.onLoading.value = false
        }
    }
}
