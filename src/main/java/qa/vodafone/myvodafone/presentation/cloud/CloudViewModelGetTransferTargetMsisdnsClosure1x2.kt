/*
 * Success handler for the target msisdn request. It replaces the view model's msisdns with the
 * response. With entries, it gathers their msisdn strings, requests names for them and then the
 * transfer buckets. With none, it shows a contacts error and requests the history instead. Either
 * way, it then clears the msisdn loading flag.
 */
package qa.vodafone.myvodafone.presentation.cloud

import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdnsResponse
import app.util.Event
import app.core.strings.getValueOrKey

class CloudViewModelGetTransferTargetMsisdnsClosure1x2(private val closure: CloudViewModelGetTransferTargetMsisdnsClosure) : (CloudTransferTargetMsisdnsResponse) -> Unit {

    override fun invoke(targetMsisdns: CloudTransferTargetMsisdnsResponse) {
        // Clearing before addAll keeps the list equal to the latest response only.
        closure.viewModel.msisdns.clear()
        closure.viewModel.msisdns.addAll(targetMsisdns.msisdns)
        if (closure.viewModel.msisdns.isNotEmpty()) {
            // The msisdn strings are copied in response order, so two entries give a two-element
            // list.
            val msisdnsNames: MutableList<String> = ArrayList<String>()
            val iterator = closure.viewModel.msisdns.iterator()
            while (iterator.hasNext()) {
                msisdnsNames.add(iterator.next().msisdn)
            }
            closure.viewModel.getMsisdnsNames(msisdnsNames)
            // This branch does not call getTransferHistory itself, unlike the empty branch.
            closure.viewModel.getTransferBuckets()
        } else {
            closure.viewModel._viewState = closure.viewModel._viewState.copy(
                contactsAreaState = CloudViewModel.ContactsAreaState.ERROR,
                contactsErrorMessage = getValueOrKey(closure.viewModel.stringRes, "cloud.transfer.noEligibleMsisdns")
            )
            closure.viewModel.viewState.setValue(closure.viewModel._viewState)
            closure.viewModel.getTransferHistory()
        }
        // The flag is cleared after the follow-up calls in either branch have been made.
        closure.viewModel.loadingMap["GET_MSISDNS_LOADING"] = false
        closure.viewModel._loading.postValue(Event(closure.viewModel.loadingMap))
    }
}
