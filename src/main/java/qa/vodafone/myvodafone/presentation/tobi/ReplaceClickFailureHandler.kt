/*
 * Handles a failed card-replace request by launching a coroutine in the supplied scope. It clears
 * the saved-card flag on the view model's payment flow and shows the replace-failed feedback tip,
 * returning the launched Job.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.Failure

internal class ReplaceClickFailureHandler(
    private val parent: ChatbotFeedViewModelOnReplaceClickLambda,
    private val scope: CoroutineScope,
) : Function1<Failure, Job> {
    override fun invoke(p1: Failure): Job {
        return scope.launch {
            parent.parent.paymentFlow.hasSavedPaymentCard = false
            parent.parent.setFeedBackTips(
                parent.parent.paymentMessages.paymentSaveCardReplaceFailed
            )
        }
    }
}
