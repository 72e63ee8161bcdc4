package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class UnicaOfferResponse(
    @Json(name = "title") val title: String,
    @Json(name = "offerDetail") val offerDetail: String,
    @Json(name = "paramsId") val paramsId: String
)
