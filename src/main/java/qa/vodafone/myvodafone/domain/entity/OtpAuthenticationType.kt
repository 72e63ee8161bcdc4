package qa.vodafone.myvodafone.domain.entity

enum class OtpAuthenticationType {
    MSISDN, FIXED
}
