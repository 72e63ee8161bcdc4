/*
 * Describes the JSON body of a benefits list through Moshi name mappings: an outer object holding
 * an optional list of benefits and two optional flags, with each benefit as a nested class.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a body that lacks any of these three keys still maps, with that
 * property left null.
 */
data class BenefitsListResponse(
    @Json(name = "benefits") val benefits: List<Benefit>?,
    @Json(name = "restrictedView") val restrictedView: Boolean?,
    @Json(name = "upgradeOption") val upgradeOption: Boolean?
) {

    /**
     * Only id is non-nullable; every other field, including the info and detailInfo string lists,
     * may be absent and read as null.
     */
    data class Benefit(
        @Json(name = "id") val id: String,
        @Json(name = "paid") val paid: Boolean?,
        @Json(name = "active") val active: Boolean?,
        @Json(name = "type") val type: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "image") val image: String?,
        @Json(name = "link") val link: String?,
        @Json(name = "subscriptionUrl") val subscriptionUrl: String?,
        @Json(name = "attributeName") val attributeName: String?,
        @Json(name = "attributeValue") val attributeValue: String?,
        @Json(name = "detailTitle") val detailTitle: String?,
        @Json(name = "detailLogo") val detailLogo: String?,
        @Json(name = "detailImage") val detailImage: String?,
        @Json(name = "fetchResources") val fetchResources: Boolean?,

        @Json(name = "info") val info: List<String>?,
        @Json(name = "detailInfo") val detailInfo: List<String>?,
    )

}
