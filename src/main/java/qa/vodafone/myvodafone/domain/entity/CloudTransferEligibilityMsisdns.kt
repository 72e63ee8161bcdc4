/*
 * One MSISDN's plan name, primary flag and spend limit, read from JSON keys that match the
 * property names.
 */
package qa.vodafone.myvodafone.domain.entity

import com.squareup.moshi.Json

data class CloudTransferEligibilityMsisdns(
    @Json(name = "msisdn")
    val msisdn: String,
    @Json(name = "planName")
    val planName: String,
    @Json(name = "primary")
    val primary: Boolean,
    @Json(name = "spendLimit")
    val spendLimit: Double
)
