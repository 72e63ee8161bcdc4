/*
 * Moshi decodes a JSON reply holding a "buckets" array and a "type" value into this immutable
 * model.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json
import qa.vodafone.myvodafone.domain.entity.CloudTransferType

data class CloudTransferBucketsResponse(
    @Json(name = "buckets")
    val buckets: List<CloudTransferBucket>,
    @Json(name = "type")
    val type: CloudTransferType
)
