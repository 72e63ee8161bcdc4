package qa.vodafone.myvodafone.presentation.cloud.transfer

import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import app.util.Event

class RecurringTransferBucketsSuccessHandler(private val parent: CloudTransferViewModelGetRecurringTransferBucketsClosure) : (List<RecurringTransferBucket>) -> Unit
{

    override fun invoke(bucketsResponse: List<RecurringTransferBucket>) {
        // Buckets requested for a member with a known number go to the member stream, all others to the plain bucket list
        if(this.parent.getBucketsForMember && !(this.parent.targetMsisdn == null || this.parent.targetMsisdn.isBlank()))
        {
            // The check above guarantees targetMsisdn is non-blank, so the pair always carries a
            // real number with its buckets.
            this.parent.viewModel._memberForRecurringTransfer.setValue(Event(Pair(this.parent.targetMsisdn, bucketsResponse)))
        }
        else {
            this.parent.viewModel._recurringBuckets.setValue(bucketsResponse)
        }
        // Loading ends on both branches. postValue delivers later, so the buckets arrive before
        // the flag clears.
        this.parent.viewModel.isLoading.postValue(Event(false))
    }

}
