package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferHistoryQuantityTypes {
    DATA, MINUTES, Min, SMS, FLEX
}
