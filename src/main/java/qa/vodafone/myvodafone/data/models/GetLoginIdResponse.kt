/*
 * Holds a login-ID lookup reply parsed by Moshi; both fields are nullable, so callers must handle
 * null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class GetLoginIdResponse(
    @Json(name = "loginUserName") val loginUserName: String?,
    @Json(name = "uniqueUserKey") val uniqueUserKey: String?
)
