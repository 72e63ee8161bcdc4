package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

// The id may be a plain value or a nested structure, so it is kept untyped.
data class Sender(
    @Json(name = "id") var id: Any? = null
)
