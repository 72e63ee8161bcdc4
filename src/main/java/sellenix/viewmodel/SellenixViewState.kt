package sellenix.viewmodel

/** The Sellenix card screen's state: loading, the operation the screen offers (a new card, or the saved card's update and delete) and the input error. */
data class SellenixViewState(
    val isLoading: Boolean = false,
    val action: Action = Action.NEW,
    val errorType: ErrorType = ErrorType.NO_ERROR
) {
    enum class Action { NEW, DELETE, UPDATE }

    enum class ErrorType { CARD_ERROR, TAC_ERROR, NO_ERROR }
}
