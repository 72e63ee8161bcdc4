package qa.vodafone.myvodafone.domain.entity

enum class BucketItemName {
    DATA, CALLS, SMS, FLEX_BALANCE, BROADBAND, LANDLINE, IPTV
}
