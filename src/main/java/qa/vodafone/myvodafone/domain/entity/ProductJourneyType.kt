package qa.vodafone.myvodafone.domain.entity

enum class ProductJourneyType {
    MAIN
}
