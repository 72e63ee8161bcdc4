/*
 * Success branch of the target-number load: wraps the returned number list in an Event and sets it
 * on the view model's number stream, then posts an Event marking loading finished.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdnsResponse
import app.util.Event

class CloudTransferViewModelGetTargetMSISDNsClosure1x2(private val parent: CloudTransferViewModelGetTargetMSISDNsClosure) : (CloudTransferTargetMsisdnsResponse) -> Unit
{

    override fun invoke(targetMsisdns: CloudTransferTargetMsisdnsResponse) {
        this.parent.viewModel._msisdns.setValue(Event(targetMsisdns.msisdns))
        this.parent.viewModel.isLoading.postValue(Event(false))
    }

}
