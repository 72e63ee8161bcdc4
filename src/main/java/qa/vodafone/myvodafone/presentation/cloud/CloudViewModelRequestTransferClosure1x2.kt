/*
 * On transfer success, launches a coroutine in the given scope that shows a local success overlay
 * and clears the transfer loading flag.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.getValueOrKey

class CloudViewModelRequestTransferClosure1x2(private val model: CloudViewModelRequestTransferClosure, private val scope: CoroutineScope) : Function1<Unit, Any> {

    override fun invoke(it: Unit): Any {
        // The launched Job is returned, which is why the result type is Any.
        return scope.launch {
            // Because shouldCallActionOnDismiss is set, dismissing the overlay also fires the
            // SUCCESS_TRANSFER action.
            val successOverlay = FeedbackParameters(
                isLocal = true,
                title = model.model.stringRes.getValueOrKey("cloud.transfer.newTransfer_success.overlay.title"),
                message = model.model.stringRes.getValueOrKey("cloud.transfer.newTransfer_generic.overlay.message"),
                iconResId = R.drawable.ic_tick_hifi_red,
                primaryButtonLabel = "SUCCESS_TRANSFER",
                primaryButtonAction = "SUCCESS_TRANSFER",
                shouldCallActionOnDismiss = true,
                canDismiss = model.model.stringRes.getValueOrKey("overlay.message.close"),
                buttonTextColor = R.drawable.mva_btn_gray_re
            )

            model.model._showOverlay.value = Event(successOverlay)

            // The failure handler resets this same key, so either outcome ends the transfer
            // loading state.
            model.model.loadingMap["REQUEST_TRANSFER_LOADING"] = false
            model.model._loading.postValue(Event(model.model.loadingMap))
        }
    }
}
