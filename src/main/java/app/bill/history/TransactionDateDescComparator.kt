/*
 * Orders transaction history entries by eventStartDate, latest first: passing b before a to
 * compareValues reverses the order, so null dates sort last.
 */
package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse

class TransactionDateDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (b as TransactionHistoryResponse).eventStartDate,
            (a as TransactionHistoryResponse).eventStartDate
        )
    }

}
