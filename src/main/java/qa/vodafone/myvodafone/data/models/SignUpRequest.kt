/*
 * Moshi request body for sign-up, mapping each property to the same-named JSON key.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SignUpRequest(
    @Json(name = "msisdn")   val msisdn: String,
    @Json(name = "password") val password: String,
    @Json(name = "emailId")  val emailId: String
)
