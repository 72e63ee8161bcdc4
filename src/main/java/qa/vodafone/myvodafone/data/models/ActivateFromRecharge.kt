package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ActivateFromRecharge(
    @Json(name = "fromRecharge") val fromRecharge: Boolean
)
