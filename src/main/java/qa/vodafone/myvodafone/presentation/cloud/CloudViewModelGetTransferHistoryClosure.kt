/*
 * Coroutine body that requests the transfer history with a null argument and folds the result into
 * GetTransferHistory1_1 for a Failure or GetTransferHistory1_2 for the list.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope

class CloudViewModelGetTransferHistoryClosure(val viewModel: CloudViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloudUseCase.getTransferHistory(null).fold(GetTransferHistory1_1(this), GetTransferHistory1_2(this))
    }
}
