/*
 * Orders usage history entries by eventStartDate, earliest first; compareValues puts entries with
 * a null date before the rest.
 */
package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse

class UsageHistoryDateAscComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Each element must be a UsageHistoryResponse, or the cast throws ClassCastException.
        return compareValues((a as UsageHistoryResponse).eventStartDate, (b as UsageHistoryResponse).eventStartDate)
    }

}
