/*
 * Holds one closed chat's summary and its messages, which Moshi maps from snake_case JSON keys.
 */
package qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter throws if any of the four string keys is missing or null; only messages
 * may be null.
 */
@JsonClass(generateAdapter = true)
data class ClosedChat(
    @Json(name = "chat_closed_by")
    var chatClosedBy: String,
    @Json(name = "last_message_time")
    var lastMessageTime: String,
    @Json(name = "last_message_time_span")
    var lastMessageTimeSpan: String,
    @Json(name = "messages")
    var messages: List<ClosedMessage>?,
    @Json(name = "topic_selected")
    var topicSelected: String
)
