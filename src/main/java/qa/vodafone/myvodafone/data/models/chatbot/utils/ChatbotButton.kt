/*
 * Models one chatbot button parsed from JSON by Moshi, mapping each capitalized Param key to a
 * nullable property, so absent keys yield null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatbotButton(
    @Json(name = "ParamActionValue")
    val paramActionValue: String?,
    @Json(name = "ParamConcatenate")
    val paramConcatenate: Boolean?,
    @Json(name = "ParamDisplayActionValue")
    val paramDisplayActionValue: String?,
    @Json(name = "ParamImageCategory")
    val paramImageCategory: String?,
    @Json(name = "ParamVisibleToUser")
    val paramVisibleToUser: Boolean?,
    @Json(name = "ParamTitle")
    val paramTitle: String?,
    @Json(name = "ParamSubtitle")
    val paramSubtitle: String?,
    @Json(name = "ParamTitleValue")
    val paramTitleValue: String?,
    @Json(name = "ParamType")
    val paramType: String?,
    var isClicked : Boolean = false
)
