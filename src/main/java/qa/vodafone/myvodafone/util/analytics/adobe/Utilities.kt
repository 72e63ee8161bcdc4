package qa.vodafone.myvodafone.util.analytics.adobe

// The customer types the analytics report the line of business as (AppConfig.getCustomerType()).
class Utilities {
    companion object {
        enum class CUSTOMERTYPE { PREPAID, POSTPAID }
    }
}
