package qa.vodafone.myvodafone.domain.entity

enum class PelvaLioBenefitState {
    FREE_ACTIVE, PAID_ACTIVE, PAID_INACTIVE
}
