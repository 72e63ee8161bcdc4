package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import app.util.Event

/**
 * Loads the buckets of the given line and plan; on success stores them and goes on to load the targets.
 */
class CloudTransferViewModelGetTransferBucketsClosure(
    val viewModel: CloudTransferViewModel,
    val msisdnWithoutPrefix: String?,
    val targetPlan: String?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloudUseCase.getBuckets(msisdnWithoutPrefix, targetPlan).fold({
            viewModel.showFeedbackGenericError(null)
            viewModel.isLoading.postValue(Event(false))
        }) { bucketsResponse ->
            viewModel._userBuckets.value = bucketsResponse
            // Targets are requested only after the buckets load and are stored. Loading is not
            // cleared on this path.
            viewModel.getTargetMSISDNs()
        }
    }
}
