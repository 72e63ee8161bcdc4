package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferType {
    TRANSFER, ENTERPRISE_TRANSFER, ENTERPRISE_TRANSFER_RECURRING, UNKNOWN
}
