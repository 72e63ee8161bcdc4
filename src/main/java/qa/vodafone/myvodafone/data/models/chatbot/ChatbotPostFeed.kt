/*
 * Pairs an untyped JSON payload with a ChatbotResponseType tag read from postType.
 */
package qa.vodafone.myvodafone.data.models.chatbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType

/**
 * Moshi decodes the Any payload as generic maps, lists, strings, numbers or booleans.
 */
@JsonClass(generateAdapter = true)
data class ChatbotPostFeed(
    @Json(name = "postPayload") val postPayload: Any,
    @Json(name = "postType") val postType: ChatbotResponseType
)
