/*
 * Moshi reads a login response body into this type, mapping its JSON "sessionToken" field to a
 * nullable string.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LoginIdmResponse(
    @Json(name = "sessionToken") val sessionToken: String?
)
