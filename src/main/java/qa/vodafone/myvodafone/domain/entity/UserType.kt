package qa.vodafone.myvodafone.domain.entity

enum class UserType {
    PREPAID, POSTPAID, FIXED, UNKNOWN
}
