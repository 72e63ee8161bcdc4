/*
 * Holds a tutorial's title and its TutorialStep list, mapped from the capitalised JSON keys
 * ParamTitle and ParamDetails.
 */
package qa.vodafone.myvodafone.data.models.chatbot.educatecustomer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HowToSteps (
    @Json(name = "ParamTitle")
    val paramTitle: String?,

    @Json(name = "ParamDetails")
    var paramDetails: List<TutorialStep>?
)
