package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.util.Event
import app.util.Failure

/**
 * Failure callback: shows the generic error and stops the loading indicator.
 */
class CloudTransferViewModelGetTransferBucketsForTransferClosure1x1(
    val closure: CloudTransferViewModelGetTransferBucketsForTransferClosure
) : (Failure) -> Unit {

    override fun invoke(it: Failure) {
        // Passing null gives no specific message, and loading is cleared after a failed load.
        closure.viewModel.showFeedbackGenericError(null)
        closure.viewModel.isLoading.postValue(Event(false))
    }
}
