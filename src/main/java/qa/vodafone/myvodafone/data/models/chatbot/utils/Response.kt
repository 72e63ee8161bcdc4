package qa.vodafone.myvodafone.data.models.chatbot.utils

import g.h.a.Json
import g.h.a.JsonClass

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
