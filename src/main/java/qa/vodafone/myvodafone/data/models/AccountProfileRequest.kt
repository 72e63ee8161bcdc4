package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class AccountProfileRequest(
    @Json(name = "screenWidth") val screenWidth: Int
)
