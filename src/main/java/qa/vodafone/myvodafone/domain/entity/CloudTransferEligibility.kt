package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferEligibility {
    TRANSFER, CONSUMER_TRANSFER, ENTERPRISE_TRANSFER, ENTERPRISE_TRANSFER_RECURRING
}
