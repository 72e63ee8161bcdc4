/*
 * Failure handler for the target msisdn request. It maps the failure to a localized message, puts
 * the contacts area into ERROR with that message and publishes the state. It then starts the
 * history request and clears the msisdn loading flag.
 */
package qa.vodafone.myvodafone.presentation.cloud

import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

class CloudViewModelGetTransferTargetMsisdnsClosure1x1(private val closure: CloudViewModelGetTransferTargetMsisdnsClosure) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // Only a CloudTransferFailure whose key exists in stringRes gets specific text; ApiFailure
        // and all other failures show general.error_info.
        val stringFailure: String = when {
            failure is CloudTransferFailure -> closure.viewModel.stringRes.get(failure.errorMessage) ?: getValueOrKey(closure.viewModel.stringRes, "general.error_info")
            failure is Failure.ApiFailure -> getValueOrKey(closure.viewModel.stringRes, "general.error_info")
            else -> getValueOrKey(closure.viewModel.stringRes, "general.error_info")
        }
        closure.viewModel._viewState = closure.viewModel._viewState.copy(
            contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
            contactsErrorMessage = stringFailure
        )
        closure.viewModel.viewState.setValue(closure.viewModel._viewState)
        // The history request is started even though the contacts step failed.
        closure.viewModel.getTransferHistory()
        closure.viewModel.loadingMap["GET_MSISDNS_LOADING"] = false
        closure.viewModel._loading.postValue(Event(closure.viewModel.loadingMap))
    }
}
