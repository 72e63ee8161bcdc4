package qa.vodafone.myvodafone.domain.entity.chatbot

/**
 * The three tip texts are never null; messageAttached and isSuccessMessage may be.
 */
data class ChatbotPaymentFeedback(
    var textTipOne: String = "",
    var textTipTwo: String = "",
    var textTipThree: String = "",
    val messageAttached: String? = "",
    val isSuccessMessage: Boolean?= false
) {
    /**
     * Null tips become empty strings, while the message and success flag keep null as passed.
     */
    companion object {
        /** The payment tips as the chat's view model names them: the first, second and final tip and the message. */
        operator fun invoke(paymentTipMessage1: String?, paymentTipMessage2: String?, paymentFinalTipMessage: String? = "",
                            paymentFeedBackMessage: String? = "", isSuccessMessage: Boolean? = false) =
            ChatbotPaymentFeedback(paymentTipMessage1.orEmpty(), paymentTipMessage2.orEmpty(), paymentFinalTipMessage.orEmpty(),
                paymentFeedBackMessage, isSuccessMessage)
    }
}
