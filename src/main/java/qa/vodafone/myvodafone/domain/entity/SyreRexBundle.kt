/*
 * Immutable value that pairs an integer id with a name; data-class equality compares both.
 */
package qa.vodafone.myvodafone.domain.entity

data class SyreRexBundle(
    val id: Int,
    val name: String
)
