/*
 * Moshi JSON body pairing a bill ID with an OTP code.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class BillingPdfRequest(
    @Json(name = "billId") val billId: String,
    @Json(name = "otpCode") val otpCode: String
)
