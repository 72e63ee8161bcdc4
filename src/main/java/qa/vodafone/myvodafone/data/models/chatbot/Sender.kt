package qa.vodafone.myvodafone.data.models.chatbot

import g.h.a.Json

// The id may be a plain value or a nested structure, so it is kept untyped.
data class Sender(
    @Json(name = "id") var id: Any? = null
)
