package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class GetLoginIdRequest(
    @Json(name = "msisdn") val msisdn: String
)
