package qa.vodafone.myvodafone.domain.entity

enum class AuthenticationContext {
    NOT_LOGGED_IN, GSM_LOGGED_IN, OTP_FIXED_LOGGED_IN
}
