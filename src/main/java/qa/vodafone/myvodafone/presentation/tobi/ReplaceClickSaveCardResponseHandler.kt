/*
 * Success counterpart to the replace-failure handler. It launches in the supplied scope, marks the
 * payment flow as having a saved card and shows the replace-successful tip with the extra true
 * flag. The response body is never read, so any Response routed here counts as success.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import qa.vodafone.myvodafone.data.models.SaveCardResponse

internal class ReplaceClickSaveCardResponseHandler(
    private val parent: ChatbotFeedViewModelOnReplaceClickLambda,
    private val scope: CoroutineScope,
) : Function1<Response<SaveCardResponse>, Job> {
    override fun invoke(it: Response<SaveCardResponse>): Job {
        return scope.launch {
            parent.parent.paymentFlow.hasSavedPaymentCard = true
            parent.parent.setFeedBackTips(
                parent.parent.paymentMessages.paymentReplaceCardSuccessful,
                true
            )
        }
    }
}
