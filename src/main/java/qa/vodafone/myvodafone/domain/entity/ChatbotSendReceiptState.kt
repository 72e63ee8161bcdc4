package qa.vodafone.myvodafone.domain.entity

enum class ChatbotSendReceiptState {
    SEND_RECEIPT_SUCCESS, SEND_RECEIPT_FAILURE, SEND_RECEIPT_ABORTED
}
