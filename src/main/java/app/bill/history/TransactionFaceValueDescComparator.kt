/*
 * Orders transaction history entries by numeric faceValue, largest first, by reading b into first
 * and a into second.
 */
package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse

class TransactionFaceValueDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // A null or unparsable faceValue becomes 0f, so it sorts after positive values and before
        // negative ones.
        val first = (b as TransactionHistoryResponse).faceValue?.toFloatOrNull() ?: 0f
        val second = (a as TransactionHistoryResponse).faceValue?.toFloatOrNull() ?: 0f
        return compareValues(first,second)
    }

}
