package app.presentation.products.services

/** A tab of products and services: its title and the list it shows. */
data class PlanTab(val type: Type, val title: String) {
    enum class Type {
        MY_PLAN, ADDONS, OTHERS, UNKNOWN
    }
}
