/*
 * Moshi-generated adapter maps this chatbot payment redirection response, whose input and messages
 * are non-null.
 */
package qa.vodafone.myvodafone.data.models.chatbot.paymentredirection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponsePaymentRedirection(

    @Json(name = "ParamRedirectionText")
    val paramRedirectionText: String?,
    @Json(name = "ParamPaymentInput")
    var paramPaymentInput: PaymentInput,
    @Json(name = "ParamPaymentMessages")
    var paramPaymentMessages: PaymentMessages
) {
    /**
     * Starts at -1, outside any zero-based index, so no card counts as selected until it is set.
     */
    var paramSelectedCardIndex: Int = -1
}
