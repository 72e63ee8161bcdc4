package qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClosedMessage(
    @Json(name = "label")
    var label: String? = null,
    @Json(name = "message")
    var message: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "timestamp")
    var timestamp: String? = null
)
