/*
 * Moshi JSON body pairing a bill ID with a session ID.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class BillingPdfIdmRequest(
    @Json(name = "billId") val billId: String,
    @Json(name = "sessionId") val sessionId: String
)
