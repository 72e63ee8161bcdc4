/*
 * Moshi serializes these four required strings under the listed JSON keys; none is nullable, so
 * each must be supplied.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LinkMsisdnRequest(
    @Json(name = "msisdn")        val msisdn: String,
    @Json(name = "emailId")       val emailId: String,
    @Json(name = "uniqueUserKey") val uniqueUserKey: String,
    @Json(name = "otp")           val otp: String
)
