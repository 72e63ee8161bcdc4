package qa.vodafone.myvodafone.domain.entity

enum class IdentificationType {
    MSISDN, ACCOUNT
}
