/*
 * Orders transaction history entries by eventStartDate, earliest first; compareValues places
 * entries with a null date before all others.
 */
package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse

class TransactionDateAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Each element must be a TransactionHistoryResponse, or the cast throws
        // ClassCastException.
        return compareValues((a as TransactionHistoryResponse).eventStartDate, (b as TransactionHistoryResponse).eventStartDate)
    }

}
