/*
 * Carries the amount, product, payment type and MSISDN sent for a chatbot payment redirection,
 * serialized by Moshi.
 */
package qa.vodafone.myvodafone.data.models.chatbot.paymentredirection

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is mutable with a default, so an instance can be built empty and filled in later.
 */
@JsonClass(generateAdapter = true)
data class PaymentInput(
	@Json(name="ParamAmountValue")
	var paramAmountValue: String = "",

	@Json(name="PaymentProductId")
	var paymentProductId: String = "",

	@Json(name="PaymentType")
	var paymentType: String = "",

	@Json(name = "MSISDN")
	var msisdn: String = ""
)
