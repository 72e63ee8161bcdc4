package app.bill2

import app.util.Event

/** Stops the loading state and notifies that the card replacement was left. */
suspend fun cardReplaceBackCoroutine(viewModel: BillViewModel) {
    // Cleared first, so back-event observers already see loading as false.
    viewModel.isLoading().value = Event(false)
    viewModel.getCardReplaceBackEvent().value = Event(Unit)
}
