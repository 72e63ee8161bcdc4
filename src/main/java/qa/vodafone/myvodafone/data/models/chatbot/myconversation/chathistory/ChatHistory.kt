/*
 * Moshi-generated wrapper for the chatHistory key; the list defaults to empty when the key is
 * absent, but an explicit JSON null leaves it null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatHistory(
    @Json(name = "chatHistory")
    var chatHistory: MutableList<ClosedChat>? = mutableListOf()
)
