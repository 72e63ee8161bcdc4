/*
 * Failure branch of the target-number load: ignores the failure's details, shows the generic error
 * with no argument, and posts that loading has finished.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.util.Event
import app.util.Failure

class CloudTransferViewModelGetTargetMSISDNsClosure1x1(private val parent: CloudTransferViewModelGetTargetMSISDNsClosure) : (Failure) -> Unit
{

    override fun invoke(failure: Failure) {
        this.parent.viewModel.showFeedbackGenericError(null)
        this.parent.viewModel.isLoading.postValue(Event(false))
    }

}
