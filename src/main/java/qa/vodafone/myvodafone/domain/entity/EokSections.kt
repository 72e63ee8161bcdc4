package qa.vodafone.myvodafone.domain.entity

enum class EokSections {
    ACCOUNT, BILLING
}
