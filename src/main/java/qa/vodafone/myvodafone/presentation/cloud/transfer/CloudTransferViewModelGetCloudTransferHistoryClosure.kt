package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of CloudTransferViewModel.getCloudTransferHistory: loads the transfer history
 * and hands the outcome to the failure handler (first) or the success handler (second).
 */
class CloudTransferViewModelGetCloudTransferHistoryClosure(
    val viewModel: CloudTransferViewModel,
    private val numberOfDays: Int?
) : suspend (CoroutineScope) -> Unit
{

    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = this.viewModel.cloudUseCase
        // A null numberOfDays is passed to the use case unchanged.
        val result = useCase.getCloudTransferHistory(this.numberOfDays)
        // fold runs only the first handler on failure or only the second on success.
        result.fold(CloudTransferViewModelGetCloudTransferHistoryClosure1x1(viewModel), CloudTransferHistorySuccessHandler(this))
    }
}
