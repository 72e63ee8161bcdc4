package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope

/**
 * Stores the card of the current payment transaction and hands the result
 * to the success or error handler.
 */
internal suspend fun ChatbotFeedViewModel.onStoreCreditCardVer(coroutineScope: CoroutineScope) {
    // The transaction id is read when this runs, so the card stored belongs to the transaction
    // that is current at that moment.
    paymentCardUseCase.storeCreditCardAction(paymentFlow.transactionId).fold(
        onStoreCreditCardError(),
        onStoreCreditCardSuccess(coroutineScope)
    )
}
