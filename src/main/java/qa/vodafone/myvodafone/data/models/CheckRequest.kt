/*
 * Request body mapped by Moshi, carrying one nullable token under the JSON key oneTimeToken.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class CheckRequest(
    @Json(name = "oneTimeToken")
    val oneTimeToken: String?
)
