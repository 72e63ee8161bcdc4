/*
 * Handles a failed card save by marking the payment flow as having no saved card and showing the
 * save-failed tip.
 */
package qa.vodafone.myvodafone.presentation.tobi

import app.util.Failure

internal class StoreCreditCardFailureLambda(private val callback: StoreCreditCardCallback) : Function1<Failure, Unit> {
    override fun invoke(it: Failure) {
        callback.viewModel.paymentFlow.hasSavedPaymentCard = false
        callback.viewModel.setFeedBackTips(
            callback.viewModel.paymentMessages.paymentSaveCardFailed
        )
    }
}
