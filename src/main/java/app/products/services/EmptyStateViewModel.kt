package app.products.services

/** A list for a tab with what it shows when the list is empty ([emptyMessage]: a string key). */
data class EmptyStateViewModel<T>(val data: T, val isEmpty: Boolean, val emptyMessage: String? = null)
