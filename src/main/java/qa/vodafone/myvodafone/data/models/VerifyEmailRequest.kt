/*
 * Request body that Moshi writes under the JSON keys msisdn and emailId for email verification.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class VerifyEmailRequest(
    @i_2(name = "msisdn")
    val msisdn: String,
    @i_2(name = "emailId")
    val emailId: String
)
