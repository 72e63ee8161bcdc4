/*
 * Carries the username and password, which Moshi writes under JSON keys of the same names.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class LoginIdmRequest(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String
)
