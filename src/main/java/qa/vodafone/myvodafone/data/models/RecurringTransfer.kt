/*
 * Represents a recurring-transfer screen type, optionally carrying a bucket that defaults to null.
 */
package qa.vodafone.myvodafone.data.models

data class RecurringTransfer(val bucket: RecurringTransferBucket? = null) : CloudTransferScreenType()
