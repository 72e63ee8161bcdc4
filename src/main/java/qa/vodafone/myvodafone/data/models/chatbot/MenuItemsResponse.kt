/*
 * Immutable value types holding a list of menu entries, each made of four required strings.
 */
package qa.vodafone.myvodafone.data.models.chatbot

data class MenuItemsResponse(val menuItems: List<MenuItem>) {

    data class MenuItem(
        val id: String,
        val image: String,
        val payload: String,
        val title: String,
    )

}
