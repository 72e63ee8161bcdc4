package qa.vodafone.myvodafone.domain.entity

enum class SegmentType {
    CONSUMER, ENTERPRISE, VBS, UNKNOWN
}
