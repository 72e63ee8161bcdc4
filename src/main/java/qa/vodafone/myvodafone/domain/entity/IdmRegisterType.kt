package qa.vodafone.myvodafone.domain.entity

enum class IdmRegisterType {
    VODAFONE, FACEBOOK, GOOGLE, TWITTER
}
