/*
 * Asks the payment card use case to replace a transaction's card and routes the outcome to a
 * failure or success handler.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder

internal suspend fun ChatbotFeedViewModel.replaceCreditCard(transactionId: String, creditCardHolder: CreditCardHolder, launchScope: CoroutineScope) {
    // Only the holder's token and last numbers are sent.
    paymentCardUseCase.replaceCreditCard(transactionId, creditCardHolder.token, creditCardHolder.lastNumbers)
        .either(OnReplaceCardFailure(this@replaceCreditCard, launchScope), OnReplaceCardSuccess(this@replaceCreditCard, launchScope))
}
