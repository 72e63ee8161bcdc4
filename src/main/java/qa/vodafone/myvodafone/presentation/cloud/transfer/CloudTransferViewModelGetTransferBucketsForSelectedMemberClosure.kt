/*
 * Runs as a suspend block for the view model and ends the loading state on both outcomes; unlike
 * the plain bucket load, success does not go on to load targets.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import app.util.Event

/**
 * Loads the buckets of the selected member and publishes them.
 */
class CloudTransferViewModelGetTransferBucketsForSelectedMemberClosure(
    val viewModel: CloudTransferViewModel,
    val msisdnWithoutPrefix: String?,
    val targetPlan: String?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // fold takes the failure handler first, then the success handler.
        viewModel.cloudUseCase.getBuckets(msisdnWithoutPrefix, targetPlan).fold({
            viewModel.showFeedbackGenericError(null)
            viewModel.isLoading.postValue(Event(false))
        }) { bucketsResponse ->
            viewModel._selectedMemberBuckets.postValue(bucketsResponse)
            // Loading is cleared here because no further call follows this branch.
            viewModel.isLoading.postValue(Event(false))
        }
    }
}
