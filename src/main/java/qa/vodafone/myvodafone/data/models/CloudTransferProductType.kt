package qa.vodafone.myvodafone.data.models

enum class CloudTransferProductType {
    DATA, SMS, LOCAL_MINUTES, INTERNATIONAL_MINUTES, INDIAN_MINUTES
}
