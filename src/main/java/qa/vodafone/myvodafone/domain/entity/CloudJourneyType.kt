package qa.vodafone.myvodafone.domain.entity

enum class CloudJourneyType {
    CLOUD_TRANSFER, ICLOUD_FIRST_LEVEL
}
