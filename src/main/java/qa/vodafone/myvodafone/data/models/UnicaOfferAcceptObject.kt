package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class UnicaOfferAcceptObject(
    @Json(name = "additionalId") val additionalId: String
)
