package app.mymessages

import app.resources.sorting.SortableValue

// Orders entries descending by their sort key
class PromotionDateComparator<T> : Comparator<T> {

    override fun compare(
        a: T,
        b: T
    ): Int {
        // Comparing b to a gives descending order. Elements that are not SortableValue throw
        // ClassCastException.
        return compareValues((b as SortableValue).sortKey(), (a as SortableValue).sortKey())
    }
}
