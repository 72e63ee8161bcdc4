package qa.vodafone.myvodafone.domain.entity

enum class PhoneType {
    MOBILE, FIXED
}
