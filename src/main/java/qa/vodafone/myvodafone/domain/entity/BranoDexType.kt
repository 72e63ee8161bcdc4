package qa.vodafone.myvodafone.domain.entity

enum class BranoDexType {
    ADVANCE_CREDIT, ADVANCE_FLEX
}
