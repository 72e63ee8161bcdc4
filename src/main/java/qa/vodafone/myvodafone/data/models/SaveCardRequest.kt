package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

// Request model for saving a card
data class SaveCardRequest(
    @Json(name = "transactionId") val transactionId: String?,
    @Json(name = "paymentToken") val paymentToken: String?,
    @Json(name = "lastFourDigits") val lastFourDigits: String?
)
