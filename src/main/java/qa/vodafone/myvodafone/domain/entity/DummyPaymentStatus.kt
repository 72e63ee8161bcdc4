package qa.vodafone.myvodafone.domain.entity

enum class DummyPaymentStatus {
    ACCEPT, REJECT, ERROR, CANCEL
}
