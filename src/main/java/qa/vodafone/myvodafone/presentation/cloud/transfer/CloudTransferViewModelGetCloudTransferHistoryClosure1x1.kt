package qa.vodafone.myvodafone.presentation.cloud.transfer

import app.util.Event
import app.util.Failure

// Signals a failed history request and stops the loading indicator.
class CloudTransferViewModelGetCloudTransferHistoryClosure1x1(
    private val viewModel: CloudTransferViewModel,
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // Set directly rather than posted, so this must run on the main thread.
        viewModel.historyError.value = Event(Unit)
        viewModel.isLoading.postValue(Event(false))
    }
}
