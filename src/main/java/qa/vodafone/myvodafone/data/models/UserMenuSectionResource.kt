/*
 * Groups menu entries under a titled section at a homepage location; the menu list may be null,
 * and both heights are mutable and start at zero.
 */
package qa.vodafone.myvodafone.data.models

data class UserMenuSectionResource(
    val title : String,
    val menuLocation : MenuHomepageLocation,
    val menus: List<UserMenuResource>?,
    var menuMinHeight: Int = 0,
    var menuTotalHeight: Int = 0
)
