/*
 * Orders usage history entries by eventStartDate, latest first: swapping a and b in compareValues
 * reverses the order, so null dates come last.
 */
package app.bill.history

import java.util.Comparator

import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse

class UsageHistoryDateDescComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((b as UsageHistoryResponse).eventStartDate, (a as UsageHistoryResponse).eventStartDate)
    }

}
