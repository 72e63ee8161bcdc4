/*
 * Carries a chatbot dropdown template's title, subtitle and buttons, parsed by a Moshi-generated
 * adapter.
 */
package qa.vodafone.myvodafone.data.models.chatbot.numberselection

import app.core.strings.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import qa.vodafone.myvodafone.data.models.chatbot.utils.GlobalButtons

@JsonClass(generateAdapter = true)
data class EditableDropdownMvaTemplate(
    @Json(name = "ParamTitle")
    val paramTitle: String?,
    @Json(name = "ParamSubtitle")
    var paramSubtitle: String?,
    @Json(name = "Buttons")
    var buttons: List<GlobalButtons>?,
    var userInputNumber: String? = String.empty()
)
