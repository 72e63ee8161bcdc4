/*
 * HANDLES A FAILED RECHARGE VALUES REQUEST. IT BUILDS AN OVERLAY ERROR FEEDBACK FROM STRING
 * RESOURCES AND POSTS IT TO THE VIEW MODEL, ALONG WITH LOADING AND PAYMENT BUTTON STATE.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R

class BillRechargeViewModelRequestRechargeMenusRechargeValuesClosure1x1x2x1(
    val outer: RechargeValuesFailureHandler
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // THE VIEW MODEL IS REACHED THROUGH THE FAILURE HANDLER'S RECHARGE VALUES PARENT.
        val viewModel = outer.rechargeValues.parent.viewModel
        // IN FAILURE CASE WE SHOW A MESSAGE TO THE USER
        val feedback = FeedbackParameters(
            isOverlay = true,
            title = getValueOrKey(viewModel.stringRes, "failure.overlay.error.title"),
            description = getValueOrKey(viewModel.stringRes, "general.error_info"),
            imageRes = R.drawable.ic_warning_mid,
            screenName = "erro_request_recharge_menus",
            event = "erro_request_recharge_menus",
            showButton = true,
            buttonText = getValueOrKey(viewModel.stringRes, "overlay.message.close"),
            buttonColor = R.drawable.bg_red_rounded_edges
        )
        viewModel.sendFeedback.value = Event(feedback)
        viewModel.onLoading.value = false
        // THE PAYMENT BUTTON IS SET TO FALSE INSIDE AN EVENT, LIKE THE FEEDBACK, WHILE LOADING IS
        // SET AS A PLAIN BOOLEAN.
        viewModel.paymentButtonState.value = Event(false)
    }
}
