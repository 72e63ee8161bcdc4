/*
 * Moshi-mapped model pairing a required tile id with its array of card details.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class DiscoverTileResponse(
    @Json(name = "tileId") val tileId: String,
    @Json(name = "cards") val cards : Array<DiscoverTileDetail>
)
