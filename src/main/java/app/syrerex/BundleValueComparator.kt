/*
 * Orders bundle attributes by their value read as an integer, so "9" sorts before "10".
 */
package app.syrerex

import qa.vodafone.myvodafone.data.models.SyreRexBundlesAttributes

class BundleValueComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int {
        a as SyreRexBundlesAttributes
        b as SyreRexBundlesAttributes
        return compareValues(a.value.toInt(), b.value.toInt())
    }
}
