/*
 * Handles a successful card save response inside a new coroutine launched in the given scope, and
 * returns that coroutine's Job.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.SaveCardResponse
import retrofit2.Response

internal class StoreCreditCardSuccessLambda(private val callback: StoreCreditCardCallback, private val launchScope: CoroutineScope) :
    Function1<Response<SaveCardResponse>, Job> {
    override fun invoke(it: Response<SaveCardResponse>): Job {

        return launchScope.launch {
            // HTTP 206 leads to the card-replacement step for the current transaction instead of
            // the success tip.
            if (it.raw().code == 206) {
                // A missing body or missing digits pass an empty string.
                callback.viewModel.setCardToBeReplaced(callback.viewModel.paymentFlow.transactionId, it.body()?.lastFourDigits ?: "")
            } else {
                callback.viewModel.setFeedBackTips(
                    callback.viewModel.paymentMessages.paymentSaveCardSuccessful,
                    true
                )
            }

        }
    }
}
