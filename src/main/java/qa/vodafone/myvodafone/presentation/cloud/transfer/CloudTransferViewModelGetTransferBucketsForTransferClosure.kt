/*
 * Fetches the buckets for the given msisdn and plan through the view model's cloud use case, as a
 * suspend block run in a coroutine scope. On success it posts the target msisdn paired with those
 * buckets as a member-to-transfer event, then clears loading.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import app.util.Event

class CloudTransferViewModelGetTransferBucketsForTransferClosure(
   val viewModel: CloudTransferViewModel,
   private val msisdnWithoutPrefix: String,
   private val targetPlan: String?,
   private val targetMsisdn: String
) : suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      // Left side handles the failure, right side receives the buckets of the target line
      viewModel.cloudUseCase.getBuckets(
         msisdnWithoutPrefix, targetPlan
      ).fold(CloudTransferViewModelGetTransferBucketsForTransferClosure1x1(this), { bucketsResponse ->
         viewModel._memberToTransfer.postValue(Event(Pair(targetMsisdn, bucketsResponse)))
         viewModel.isLoading.postValue(Event(false))

      })
   }
}
