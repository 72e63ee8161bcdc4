/*
 * Coroutine body that asks the cloud use case for transfer eligibility of the given type, which
 * may be null, and passes the result to fold with two view-model-bound handlers.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.CloudTransferType

class CloudViewModelGetTransferEligibilityClosure(val viewModel: CloudViewModel, private val type: CloudTransferType?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloudUseCase.getTransferEligibility(type).fold(CloudViewModelGetTransferEligibilityClosure1x1(viewModel), CloudViewModelGetTransferEligibilityClosure1x2(viewModel))
    }
}
