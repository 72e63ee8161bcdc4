/*
 * Models a chatbot how-to reply that may carry written steps, a video, both or neither, since each
 * is nullable.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HowToResponse(
    @Json(name = "optionSteps") val optionSteps: HowToSteps?,
    @Json(name = "optionVideo") val optionVideo: HowToVideo?
)
