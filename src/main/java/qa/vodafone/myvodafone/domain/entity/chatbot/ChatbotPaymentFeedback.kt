package qa.vodafone.myvodafone.domain.entity.chatbot

data class ChatbotPaymentFeedback(
    var textTipOne: String = "",
    var textTipTwo: String = "",
    var textTipThree: String = "",
    val messageAttached: String? = "",
    val isSuccessMessage: Boolean?= false
)
