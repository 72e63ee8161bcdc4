package qa.vodafone.myvodafone.data.models

// Data class to store recurring transfer details
data class RecurringTransferData(
    val msisdn: String,
    var amount: String,
    val bucketId: String,
    val subType: String,
    val currentValue: Long?
)
