/*
 * Holds one source RecurringTransferBucket and a list of target buckets.
 */
package qa.vodafone.myvodafone.data.models

data class CloudRecurringTransferRequest(
    val source: RecurringTransferBucket,
    val targets: List<RecurringTransferBucket>
)
