package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferTransferType {
    TRANSFER, ENT_TRANSFER
}
