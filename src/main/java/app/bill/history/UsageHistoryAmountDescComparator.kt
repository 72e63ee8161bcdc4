package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse

class UsageHistoryAmountDescComparator<T> : Comparator<T> {
    /**
     * The "FLEX" match is exact and case-sensitive; a null bucketUnit falls back to amount.
     */
    override fun compare(a: T, b: T): Int {
        // FLEX entries are compared by bucket usage, all others by amount; unparsable values count as 0
        val firstAmount = if ((b as UsageHistoryResponse).bucketUnit == "FLEX") (b.bucketUsage?.toFloatOrNull()
            ?: 0.0f) else (b.amount?.toFloatOrNull() ?: 0.0f)
        val secondAmount = if ((a as UsageHistoryResponse).bucketUnit == "FLEX") (a.bucketUsage?.toFloatOrNull()
            ?: 0.0f) else (a.amount?.toFloatOrNull() ?: 0.0f)
        // Reading b first reverses the order, so a FLEX bucketUsage of "5" comes before an amount
        // of "3.5".
        return compareValues(firstAmount, secondAmount)
    }
}
