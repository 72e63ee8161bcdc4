package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class BenefitCouponResponse(
    @Json(name = "couponCode") val couponCode: String
)
