/*
 * Response body mapped by Moshi, exposing a single non-null msisdn string read from the JSON key
 * msisdn.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class CheckResponse(
    @Json(name = "msisdn")
    val msisdn: String
)
