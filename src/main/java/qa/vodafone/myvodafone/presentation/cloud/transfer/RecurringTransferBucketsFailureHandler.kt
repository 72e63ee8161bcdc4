/*
 * Failure branch of the recurring-bucket load: discards the failure's details, shows the generic
 * error with no argument, and posts that loading has finished.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.util.Event
import app.util.Failure

class RecurringTransferBucketsFailureHandler(private val parent: CloudTransferViewModelGetRecurringTransferBucketsClosure) : (Failure) -> Unit
{

    override fun invoke(failure: Failure) {
        this.parent.viewModel.showFeedbackGenericError(null)
        this.parent.viewModel.isLoading.postValue(Event(false))
    }

}
