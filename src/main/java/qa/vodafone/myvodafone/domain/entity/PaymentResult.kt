package qa.vodafone.myvodafone.domain.entity

import java.io.Serializable

/** The state of one payment journey: how it was paid, how it ended and where its receipt goes. */
data class PaymentResult(
    var transactionId: String = "",
    var isLoggedIn: Boolean = false,
    var savedEmail: String = "",
    var isIdmEmail: Boolean = false,
    var hasSavedPaymentCard: Boolean = false,
    var paymentMethod: PaymentCard? = null,
    var paymentFlow: PaymentFlow? = null,
    var chatbotPaymentFlow: PaymentFlow? = null,
    var status: PaymentStatus = PaymentStatus.STATUS_UNKNOWN,
    var message: String = "",
    var isError: Boolean = false,
    var timestamp: String = ""
) : Serializable
