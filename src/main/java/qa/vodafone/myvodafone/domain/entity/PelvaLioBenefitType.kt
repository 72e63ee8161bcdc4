package qa.vodafone.myvodafone.domain.entity

enum class PelvaLioBenefitType {
    URL_BASED, URL_BASED_WITHOUT_SUBSCRIPTION, CODE_BASED_URL, CODE_BASED_VOUCHER, IN_APP_ACTIVATION, SELLENIX
}
