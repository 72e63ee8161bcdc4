/*
 * Models a chatbot reply parsed from JSON: optional buttons plus optional title, subtitle and
 * description strings under capitalised JSON keys.
 */
package qa.vodafone.myvodafone.data.models.chatbot.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(
    @Json(name = "Buttons")
    val buttons: List<ChatbotButton>?,
    @Json(name = "ParamTitle")
    var paramTitle: String?,
    @Json(name = "ParamSubtitle")
    var paramSubtitle: String?,
    @Json(name = "ParamDescription")
    var paramDescription: String?
)
