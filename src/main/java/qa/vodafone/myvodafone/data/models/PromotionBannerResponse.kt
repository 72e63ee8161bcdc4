/*
 * Moshi maps a JSON object's bannerUrl string and integer promotionId into this immutable value.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class PromotionBannerResponse(
    @Json(name = "bannerUrl") val bannerUrl: String,
    @Json(name = "promotionId") val promotionId: Int
)
