/*
 * Holds a parsed chatbot carousel offer: optional header title and gift icon, a required list of
 * elements, and optional buttons.
 */
package qa.vodafone.myvodafone.data.models.chatbot.genericcarousel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons

/**
 * Moshi generates this adapter, so a missing or null "Elements" key fails parsing, while an absent
 * "Buttons" key leaves buttons null.
 */
@JsonClass(generateAdapter = true)
data class HappyOfferResponse(
    @Json(name = "ParamTitleHeader") val paramTitle: String?,
    @Json(name = "ParamImageGiftIcon") val paramImageIcon: String?,
    @Json(name = "Elements") val elements: List<HappyOfferElement>,
    @Json(name = "Buttons") val buttons: List<GlobalButtons>? = null
)
