package qa.vodafone.myvodafone.domain.entity

enum class PaymentStatus {
    STATUS_ACCEPT, STATUS_REJECT, STATUS_CANCEL, STATUS_ERROR, STATUS_UNKNOWN
}
