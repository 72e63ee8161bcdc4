/*
 * Describes one menu entry: its title, icon name, optional target module and that module's string
 * parameters.
 */
package qa.vodafone.myvodafone.data.models

data class UserMenuResource (
    val title : String,
    val iconName : String,
    val moduleName : String?,
    val moduleParams : Map<String,String>
)
