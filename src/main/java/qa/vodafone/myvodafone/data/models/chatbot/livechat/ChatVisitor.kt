/*
 * Holds live-chat visitor details that Moshi converts to and from JSON, mapping each property to a
 * named key.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import app.core.strings.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatVisitor(
        @Json(name = "ParamCustomerName")
        val paramCustomerName: String? = String.empty(),
        @Json(name = "MSISDN")
        val MSISDN: String? = String.empty(),
        @Json(name = "ParamCustomerEmail")
        val paramCustomerEmail: String? = String.empty(),

        @Json(name = "ParamCustomerDepartment")
        val paramCustomerDepartment: String? = String.empty(),
        var textSumary: String? = String.empty()

)
