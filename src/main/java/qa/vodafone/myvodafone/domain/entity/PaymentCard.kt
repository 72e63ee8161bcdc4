package qa.vodafone.myvodafone.domain.entity

enum class PaymentCard {
    CREDIT, DEBIT, TOKEN, EXTERNAL, BALANCE, ETOPUP
}
