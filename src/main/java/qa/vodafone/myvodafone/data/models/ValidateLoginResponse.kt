/*
 * Moshi model of a response with a single userName field, which may be null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class ValidateLoginResponse(
    @i_2(name = "userName")
    val userName: String?,
)
