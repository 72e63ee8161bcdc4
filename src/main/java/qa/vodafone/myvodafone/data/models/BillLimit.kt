package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class BillLimit(
    @Json(name = "monthly") val monthly: Double?
)
