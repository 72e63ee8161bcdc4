/*
 * Moshi request body that sends an OTP together with destinationId and destinationRequestor; all
 * three are non-null strings under matching JSON keys.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json as i_2

data class ValidateSecurityTokenRequest(
    @i_2(name = "otp")
    val otp: String,
    @i_2(name = "destinationId")
    val destinationId: String,
    @i_2(name = "destinationRequestor")
    val destinationRequestor: String,
)
