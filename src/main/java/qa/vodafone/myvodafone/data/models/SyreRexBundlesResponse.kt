package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class SyreRexBundlesResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "status") val status: String,
    @Json(name = "attributes") val attributes: List<SyreRexBundlesAttributes>
)
