package qa.vodafone.myvodafone.domain.entity

enum class BillJourneyType {
    MY_BILL, OTHERS_BILL, RECHARGE, QUICK_PAY, PAYMENT_MERGE
}
