/*
 * Holds one chatbot carousel offer parsed by Moshi from capitalized JSON keys; every parsed field
 * may be null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.genericcarousel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

/**
 * isClicked defaults to false when the JSON lacks it, stays mutable after parsing, and counts in
 * data-class equality and copy.
 */
@JsonClass(generateAdapter = true)
data class HappyOfferElement(
    @Json(name = "ParamTitle") val paramTitle: String?,
    @Json(name = "ParamSubtitle") val paramSubtitle: String?,
    @Json(name = "ParamDescription") val paramDescription: String?,
    @Json(name = "ParamImageURL") val paramImageURL: String?,
    @Json(name = "Buttons") val buttons: List<ChatbotButton>?,
    var isClicked: Boolean = false
)
