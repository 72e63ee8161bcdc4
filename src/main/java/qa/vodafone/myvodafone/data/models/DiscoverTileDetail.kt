/*
 * Moshi model of one discover tile read from JSON: title, subTitle and imageUrl are non-null,
 * while every other field may be null.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class DiscoverTileDetail(
    @Json(name = "title") val title: String,
    @Json(name = "subTitle") val subTitle: String,
    @Json(name = "redirectTitle") val redirectTitle: String? = "",
    @Json(name = "imageUrl") val imageUrl: String,
    @Json(name = "url") val url: String?,
    @Json(name = "deepLink") val deepLink: String?,
    @Json(name = "menuItem") val menuItem: Int?
)
