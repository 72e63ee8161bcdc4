/*
 * Holds a successful chatbot reply decoded from JSON by Moshi: buttons, title, subtitle,
 * description and an image.
 */
package qa.vodafone.myvodafone.data.models.chatbot.success_response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

@JsonClass(generateAdapter = true)
data class SuccesResponse(
    @Json(name ="Buttons")
    val buttons: List<ChatbotButton>?,
    @Json(name = "ParamTitle")
    var paramTitle: String?,
    @Json(name = "ParamSubtitle")
    var paramSubtitle: String?,
    @Json(name = "ParamDescription")
    var paramDescription: String?,
    @Json(name = "Image")
    var image: ImageResponse?
)
