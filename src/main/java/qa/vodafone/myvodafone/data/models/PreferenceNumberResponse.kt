/*
 * Moshi-decoded JSON record describing one subscriber number with its phone type and link type,
 * each possibly null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class PreferenceNumberResponse(
    @Json(name = "phoneType") val phoneType: String?,
    @Json(name = "subscriberNumber") val subscriberNumber: String?,
    @Json(name = "linkType") val linkType: String?
)
