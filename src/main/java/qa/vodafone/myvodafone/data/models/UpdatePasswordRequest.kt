/*
 * Request body for a password update; Moshi maps each of the four string properties to a JSON key
 * of the same name.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class UpdatePasswordRequest(
    @i_2(name = "msisdn") val msisdn: String,
    @i_2(name = "emailId") val emailId: String,
    @i_2(name = "uniqueUserKey") val uniqueUserKey: String,
    @i_2(name = "newPassword") val newPassword: String
)
