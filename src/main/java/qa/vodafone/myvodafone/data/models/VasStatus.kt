package qa.vodafone.myvodafone.data.models

enum class VasStatus {
    NOT_ELIGIBLE, DOB_ENABLED, DOB_DISABLED
}
