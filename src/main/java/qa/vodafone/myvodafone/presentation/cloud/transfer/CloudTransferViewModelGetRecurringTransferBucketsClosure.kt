package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of CloudTransferViewModel.getRecurringTransferBuckets: loads the buckets for the
 * given number and plan and hands the outcome to the failure handler (first) or the success handler (second).
 */
class CloudTransferViewModelGetRecurringTransferBucketsClosure(
    val viewModel: CloudTransferViewModel,
    private val msisdnWithoutPrefix: String?,
    private val targetPlan: String?,
    val getBucketsForMember: Boolean,
    val targetMsisdn: String?
) : suspend (CoroutineScope) -> Unit
{

    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = this.viewModel.cloudUseCase
        // Only the number and plan go into the request. getBucketsForMember and targetMsisdn are
        // kept so the success handler can route the result.
        val result = useCase.getRecurringTransferBuckets(this.msisdnWithoutPrefix, this.targetPlan)
        result.fold(RecurringTransferBucketsFailureHandler(this), RecurringTransferBucketsSuccessHandler(this))
    }
}
