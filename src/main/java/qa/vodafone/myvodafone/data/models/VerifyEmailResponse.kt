/*
 * Reply to email verification whose status and uniqueUserKey are both nullable, so callers must
 * handle either missing.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class VerifyEmailResponse(
    @i_2(name = "status")
    val status: String?,
    @i_2(name = "uniqueUserKey")
    val uniqueUserKey: String?
)
