package app.presentation.creditlimit

/** What the credit limit screen's button does. */
enum class ActionType {
    OPEN_EXTERNAL_URL
}
