/*
 * Holds the JSON fields Moshi maps for a paged usage-transaction request: a number, a page size,
 * optional cursor and date bounds, and a connection type.
 */
package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json

/**
 * The three optional fields default to null, so callers may leave them out; Moshi's adapter
 * settings decide whether nulls are written.
 */
data class UsageTransactionRequest(
    @Json(name = "msisdn") val msisdn: String,
    @Json(name = "pageSize") val pageSize: Int,
    @Json(name = "lastRecordId") val lastRecordId: String? = null,
    @Json(name = "channelDate") val channelDate: String? = null,
    @Json(name = "oldestDate") val oldestDate: String? = null,
    @Json(name = "connectionType") val connectionType:String
)
