/*
 * Moshi body that sends one non-null session token under the JSON key sessionToken.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class ValidateLoginRequest(
    @i_2(name = "sessionToken")
    val sessionToken: String,
)
