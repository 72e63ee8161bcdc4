/*
 * Orders elements as Ints, casting each to Number first; toInt truncates, so 2.7 equals 2.1.
 */
package qa.vodafone.myvodafone.presentation.syrerex.adapter

import java.util.Comparator

class SortByComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
            compareValues((a as Number).toInt(), (b as Number).toInt())
}
