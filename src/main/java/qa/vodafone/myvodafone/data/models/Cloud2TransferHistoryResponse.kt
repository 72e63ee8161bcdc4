/*
 * Holds transfer history entries split into one-time and recurring lists.
 */
package qa.vodafone.myvodafone.data.models

data class Cloud2TransferHistoryResponse(
    val oneTime: List<CloudTransferHistory>,
    val recurring: List<CloudTransferHistory>
)
