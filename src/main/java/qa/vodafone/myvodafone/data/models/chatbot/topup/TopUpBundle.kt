/*
 * Holds one top-up bundle parsed from JSON, with its button, four text parameters and a mutable
 * click flag.
 */
package qa.vodafone.myvodafone.data.models.chatbot.topup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.strings.empty

@JsonClass(generateAdapter = true)
data class TopUpBundle(
    @Json(name = "Button")
    var button: TopUpButton,
    @Json(name = "ParamDescription")
    var paramDescription: String = String.empty(),
    @Json(name = "ParamPrice")
    var paramPrice: String = String.empty(),
    @Json(name = "ParamTitle")
    var paramTitle: String = String.empty(),
    @Json(name = "ParamValidity")
    var paramValidity: String = String.empty(),
    var isClicked: Boolean = false
)
