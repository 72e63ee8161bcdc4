/*
 * Wraps the list of transfer history entries under the JSON key history.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class CloudTransferHistoryResponse(
    @Json(name = "history")
    val history: List<CloudTransferHistory>
)
