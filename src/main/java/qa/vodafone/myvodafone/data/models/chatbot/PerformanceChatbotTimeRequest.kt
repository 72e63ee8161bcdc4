/*
 * Holds a chat thread id, message id and timestamp under fixed JSON names; only threadId lacks a
 * default.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json

data class PerformanceChatbotTimeRequest(
    @Json(name = "threadId")
    val threadId: String?,
    @Json(name = "messageId")
    val messageId: String? = "",
    @Json(name = "timestamp")
    val timestamp: Any? = null,
)
