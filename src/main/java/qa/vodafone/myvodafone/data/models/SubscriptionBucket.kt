/*
 * Models a subscription bucket read by Moshi, where each @Json name maps an identically named JSON
 * key, including a nested list of buckets.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SubscriptionBucket (
        @Json(name = "category") val category: CloudCategory,
        @Json(name = "subType") val subType: String,
        @Json(name = "remainingAmount") val remainingAmount: Double,
        @Json(name = "buckets") val buckets: List<CloudTransferBucket>
) {
}
