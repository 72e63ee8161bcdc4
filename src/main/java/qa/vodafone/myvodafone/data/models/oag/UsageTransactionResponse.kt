package qa.vodafone.myvodafone.data.models.oag

import com.squareup.moshi.Json

data class UsageTransactionResponse(
    @Json(name = "usageHistoryDataRecords") val usageHistoryDataRecords: List<UsageHistoryResponse>?,
    @Json(name = "transactionHistoryDataRecords") val transactionHistoryDataRecords: List<TransactionHistoryResponse>?,
    @Json(name = "loadMore") val loadMore: String?
)
