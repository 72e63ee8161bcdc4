/*
 * Moshi sign-up reply whose nullable uniqueUserKey accepts a JSON null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SignUpResponse(
    @Json(name = "uniqueUserKey") val uniqueUserKey: String?
)
