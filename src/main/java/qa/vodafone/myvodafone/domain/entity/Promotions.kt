/*
 * Holds a promotion's title, description and a menu id that may be null.
 */
package qa.vodafone.myvodafone.domain.entity

data class Promotions(
    val title: String,
    val desc: String,
    val menuId: Int?
)
