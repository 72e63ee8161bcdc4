/*
 * Moshi reads a JSON object's content string into this single-field immutable value.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class PromotionDetailResponse(
    @Json(name = "content") val content: String
)
