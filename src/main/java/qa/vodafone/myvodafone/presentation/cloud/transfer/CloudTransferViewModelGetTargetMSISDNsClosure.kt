package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.CloudTransferTargetType

/**
 * Loads the enterprise transfer targets and hands the result to the failure and success callbacks.
 */
class CloudTransferViewModelGetTargetMSISDNsClosure(
    val viewModel: CloudTransferViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only enterprise-transfer targets are requested. The first callback handles a failure and
        // the second a success.
        viewModel.cloudUseCase.getTargetMsisdns(CloudTransferTargetType.ENTERPRISE_TRANSFER).fold(
            CloudTransferViewModelGetTargetMSISDNsClosure1x1(this),
            CloudTransferViewModelGetTargetMSISDNsClosure1x2(this)
        )
    }
}
