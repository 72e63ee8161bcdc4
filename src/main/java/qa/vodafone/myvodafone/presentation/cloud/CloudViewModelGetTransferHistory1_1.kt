/*
 * Failure handler for the transfer history request. It builds a new view state that marks the
 * history either as empty or as failed with a localized message, then publishes it and clears the
 * history loading flag.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey
import java.util.Calendar

class GetTransferHistory1_1(private val closure: CloudViewModelGetTransferHistoryClosure) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        val state: CloudViewModel.ViewState
        // The backend reports an empty history as a failure with this key
        if (failure is CloudTransferFailure && failure.errorMessage == "cloud.transfer.trasferHistoryIsEmpty") {
            state = closure.viewModel._viewState.copy(
                historyState = CloudViewModel.HistoryState.NO_HISTORY,
                historyUpdateTime = Calendar.getInstance().timeInMillis
            )
        } else {
            // A CloudTransferFailure's errorMessage is used as a string key, falling back to
            // general.error_info when stringRes has no entry; ApiFailure and every other failure
            // get general.error_info directly.
            val stringFailure: String = when {
                failure is CloudTransferFailure -> closure.viewModel.stringRes.get(failure.errorMessage) ?: getValueOrKey(closure.viewModel.stringRes, "general.error_info")
                failure is Failure.ApiFailure -> getValueOrKey(closure.viewModel.stringRes, "general.error_info")
                else -> getValueOrKey(closure.viewModel.stringRes, "general.error_info")
            }
            state = closure.viewModel._viewState.copy(
                historyState = CloudViewModel.HistoryState.ERROR_HISTORY,
                historyErrorMessage = stringFailure
            )
        }
        // The backing state is stored first so later copy calls build on it, then the same object
        // is pushed to the observers.
        closure.viewModel._viewState = state
        closure.viewModel.viewState.setValue(closure.viewModel._viewState)
        // The flag is set in the shared map, and the whole map is posted inside a new Event.
        closure.viewModel.loadingMap["GET_HISTORY_LOADING"] = false
        closure.viewModel._loading.postValue(Event(closure.viewModel.loadingMap))
    }
}
