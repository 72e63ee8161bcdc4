/*
 * Holds a how-to video's title and video URL, mapped by Moshi from capitalised JSON keys; either
 * may be null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HowToVideo(
    @Json(name = "ParamTitle") val paramTitle: String?,
    @Json(name = "ParamVideoURL") val paramVideoURL: String?
)
