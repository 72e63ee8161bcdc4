/*
 * Handles a failed eligibility request: it shows an error overlay with the generic error title and
 * the ERROR_CLOSE_TO_HOME tag, then clears START_CLOUD_ACTIVITY_LOADING.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

class CloudViewModelGetTransferEligibilityClosure1x1(
    private val viewModel: CloudViewModel
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // Only a CloudTransferFailure gets its own message, found by using its errorMessage as a
        // stringRes key; a missing key falls back to the general error text, as every other
        // failure does.
        if (failure is CloudTransferFailure) {
            viewModel.sendErrorOverlay(
                viewModel.stringRes.getValueOrKey("failure.overlay.error.title"),
                viewModel.stringRes.getOrElse(failure.errorMessage) {
                    viewModel.stringRes.getValueOrKey("general.error_info")
                },
                "ERROR_CLOSE_TO_HOME"
            )
        } else if (failure is Failure.ApiFailure) {
            viewModel.sendErrorOverlay(
                viewModel.stringRes.getValueOrKey("failure.overlay.error.title"),
                viewModel.stringRes.getValueOrKey("general.error_info"),
                "ERROR_CLOSE_TO_HOME"
            )
        } else {
            viewModel.sendErrorOverlay(
                viewModel.stringRes.getValueOrKey("failure.overlay.error.title"),
                viewModel.stringRes.getValueOrKey("general.error_info"),
                "ERROR_CLOSE_TO_HOME"
            )
        }
        viewModel.loadingMap["START_CLOUD_ACTIVITY_LOADING"] = false
        viewModel._loading.postValue(Event(viewModel.loadingMap))
    }
}
