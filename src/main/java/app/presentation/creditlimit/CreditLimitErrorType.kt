package app.presentation.creditlimit

/** What went wrong on the credit limit screen, for the log. */
enum class CreditLimitErrorType {
    OPEN_EXTERNAL_URL
}
