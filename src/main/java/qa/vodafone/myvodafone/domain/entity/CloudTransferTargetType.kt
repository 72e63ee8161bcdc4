package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferTargetType {
    TRANSFER, ENTERPRISE_TRANSFER
}
