/*
 * Runs as a suspend block: asks the view model's cloud use case for enterprise-transfer targets
 * and folds the result with two handler objects, each given this closure.
 */
package qa.vodafone.myvodafone.presentation.cloud

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType

class CloudViewModelGetTransferTargetMsisdnsClosure(val viewModel: CloudViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloudUseCase.getTransferTargets(CloudTransferTargetType.ENTERPRISE_TRANSFER).fold(
            CloudViewModelGetTransferTargetMsisdnsClosure1x1(this),
            CloudViewModelGetTransferTargetMsisdnsClosure1x2(this)
        )
    }
}
