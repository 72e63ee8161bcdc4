/*
 * One-time cloud transfer screen type; its subscription bucket defaults to null.
 */
package qa.vodafone.myvodafone.data.models

data class OneTimeTransfer(
    val bucket: SubscriptionBucket? = null
) : CloudTransferScreenType()
