/*
 * Models a chatbot carousel reply as a nullable list of buttons, read by Moshi from the JSON key
 * "Elements".
 */
package qa.vodafone.myvodafone.data.models.chatbot.carousel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton

@JsonClass(generateAdapter = true)
data class CarouselAddonsResponse(
    @Json(name = "Elements") val elements: List<ChatbotButton>?
)
