/*
 * Holds chatbot amount-entry settings decoded by a Moshi-generated adapter, where omitted bounds
 * default to 20 and 2000.
 */
package qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseUserInput(
    @Json(name = "ParamTitle")
    val paramTitle: String?,
    @Json(name = "ParamInputArea")
    var paramInputArea: String?,
    @Json(name = "ParamMinimumAmount")
    var paramMinimumAmount: Int = 20,
    @Json(name = "ParamMaximumAmount")
    var paramMaximumAmount: Int = 2000,
    var amountInput: String?
)
