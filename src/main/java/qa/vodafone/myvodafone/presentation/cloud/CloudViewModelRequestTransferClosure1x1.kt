/*
 * Handles a failed transfer request by choosing an error message from the view model's string
 * resources and showing an error overlay tagged ERROR_TRANSFER. It then clears the transfer
 * loading flag and republishes the loading map.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

class CloudViewModelRequestTransferClosure1x1(private val model: CloudViewModelRequestTransferClosure) : Function1<Failure, Unit> {

    override fun invoke(failure: Failure) {

        // Only a CloudTransferFailure can supply its own message key, and a missing key still
        // falls back to general.error_info, as every other failure does.
        val message = when (failure) {
            is CloudTransferFailure -> {
                model.model.stringRes[failure.errorMessage] ?: model.model.stringRes.getValueOrKey("general.error_info")
            }
            is Failure.ApiFailure -> {
                model.model.stringRes.getValueOrKey("general.error_info")
            }
            else -> model.model.stringRes.getValueOrKey("general.error_info")
        }

        model.model.sendErrorOverlay(
            model.model.stringRes.getValueOrKey("cloud.transfer.newTransfer_error.overlay.title"),
            message,
            "ERROR_TRANSFER"
        )


        model.model.loadingMap["REQUEST_TRANSFER_LOADING"] = false
        model.model._loading.postValue(Event(model.model.loadingMap))

    }
}
