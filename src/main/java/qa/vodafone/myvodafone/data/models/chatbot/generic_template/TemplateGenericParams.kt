/*
 * Describes one chatbot template card, mapping its capitalized JSON keys to a title, subtitle,
 * image URL and ChatbotButton list through a Moshi-generated adapter.
 */
package qa.vodafone.myvodafone.data.models.chatbot.generic_template

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

/**
 * Keys absent from the JSON keep these empty defaults, while an explicit JSON null sets the
 * property to null.
 */
@JsonClass(generateAdapter = true)
data class TemplateGenericParams (
    @Json(name = "Buttons")
    var buttons: List<ChatbotButton>? = ArrayList(),

    @Json(name = "ParamImageURL")
    var paramImageURL: String? ="",

    @Json(name = "ParamSubtitle")
    var paramSubtitle: String? = "",

    @Json(name = "ParamTitle")
    var paramTitle: String? = ""
)
