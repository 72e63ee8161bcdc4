package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class GenerateSecurityTokenRequest(
    @Json(name = "destinationId") val destinationId: String,
    @Json(name = "destinationRequestor") val destinationRequestor: String
)
