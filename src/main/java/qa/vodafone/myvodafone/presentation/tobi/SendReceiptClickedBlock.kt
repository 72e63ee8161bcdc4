/*
 * Requests an emailed receipt for the current payment flow and email text, then reports a success
 * or failure state with its text to the view model.
 */
package qa.vodafone.myvodafone.presentation.tobi

import app.core.strings.getValueOrKey
import app.domain.usecase.EmailReceiptFailure
import qa.vodafone.myvodafone.domain.entity.ChatbotSendReceiptState

internal suspend fun ChatbotFeedViewModel.sendReceiptClicked() {
    with(billingInfoUseCase.requestReceiptByEmail(paymentFlow, emailText)) {
        // Failures other than EmailReceiptFailure fall back to a general error key.
        either({ failure ->
            val message = if (failure is EmailReceiptFailure) failure.errorMessage else "general.error_info"

            setSendReceiptResultFeedback(Pair(ChatbotSendReceiptState.SEND_RECEIPT_FAILURE, getValueOrKey(stringRes, message)))
        }, {
            // Success carries an empty text.
            setSendReceiptResultFeedback(Pair(ChatbotSendReceiptState.SEND_RECEIPT_SUCCESS, ""))
        })
    }
}
