/*
 * Holds one cloud transfer history entry mapped from JSON by Moshi, each property bound to its
 * @Json key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import qa.vodafone.myvodafone.domain.entity.CloudTransferHistoryQuantityTypes

/**
 * Only amount, receiver and sender may be null.
 */
data class CloudTransferHistory(

    @Json(name = "amount")
    val amount: Long?,


    @Json(name = "created")
    val created: Long,

    @Json(name = "quantity")
    val quantity: Long,


    @Json(name = "quantityType")
    val quantityType: CloudTransferHistoryQuantityTypes,

    @Json(name = "receiver")
    val receiver: String?,
    @Json(name = "sender")
    val sender: String?
)
