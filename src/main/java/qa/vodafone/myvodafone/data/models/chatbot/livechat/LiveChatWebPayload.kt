/*
 * Moshi model pairing a message with the same nested redirection and customer details.
 */
package qa.vodafone.myvodafone.data.models.chatbot.livechat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.core.strings.empty

@JsonClass(generateAdapter = true)
data class LiveChatWebPayload(
        val message: String? = String.empty(),
        @Json(name = "ParamRedirectionInfo") val paramRedirectionInfo: ParamRedirectionInfo? = null,
        @Json(name = "ParamCustomerInfo") val paramCustomerInfo: ChatVisitor? = null
)
