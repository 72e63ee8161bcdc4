/*
 * Moshi-decoded product offer carrying its id, short name and status as non-null strings.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class ProductOfferResponse(
    @Json(name = "id") val id: String,
    @Json(name = "shortName") val shortName: String,
    @Json(name = "status") val status: String
)
