package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SyreRexStatusResponse(
    @Json(name = "inProgress") val inProgress: Boolean,
    @Json(name = "expiryTime") val expiryTime: Long?,
    @Json(name = "remainingCount") val remainingCount: Int
)
