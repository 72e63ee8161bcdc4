/*
 * Carries one chatbot tutorial step's text and image details, as read from JSON by Moshi.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TutorialStep(
    @Json(name = "ParamTitle")
    val paramTitle: String?,
    @Json(name = "ParamSubtitle")
    val paramSubtitle: String?,
    @Json(name = "ParamImagePosition")
    val paramImagePosition: String?,
    @Json(name = "ParamImageURL")
    val paramImageURL: String?
)
