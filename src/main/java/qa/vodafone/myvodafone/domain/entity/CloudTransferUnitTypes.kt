package qa.vodafone.myvodafone.domain.entity

enum class CloudTransferUnitTypes {
    BYTES, KB, MB, GB, TB, SMS, MINUTES
}
