package qa.vodafone.myvodafone.domain.entity

enum class ProductType {
    INTERNET, CALLS, FLEX, ROAMING, IPTV, LANDLINES, BROADBAND, OTHERS
}
