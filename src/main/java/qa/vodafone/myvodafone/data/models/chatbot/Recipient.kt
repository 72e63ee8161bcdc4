package qa.vodafone.myvodafone.data.models.chatbot

import g.h.a.Json
import g.h.a.JsonClass

@JsonClass(generateAdapter = true)
data class Recipient(
    @Json(name = "id") var id: String = ""
)
