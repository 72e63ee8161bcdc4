/*
 * Moshi writes this login request body to JSON: an integer image width and a one-time token that
 * may be null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LoginRequest(
    @Json(name = "imageWidth") val imageWidth: Int,
    @Json(name = "oneTimeToken") val oneTimeToken: String?
)
