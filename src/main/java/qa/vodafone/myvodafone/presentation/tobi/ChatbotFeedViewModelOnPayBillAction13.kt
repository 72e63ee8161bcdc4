/*
 * Handles a successful bill-details result: in the given scope it posts the response to the
 * success navigation as a one-shot Event.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import app.util.Event

class ChatbotFeedViewModelOnPayBillAction13(private val outer: ChatbotFeedViewModelOnPayBillAction1, private val scope: CoroutineScope) : Function1<BillInfoDetailsResponse, Any> {

    override fun invoke(success: BillInfoDetailsResponse): Any {

        // The launched Job is the returned value.
        return scope.launch {
           val message = "Fun OnPayBillAction : $success"
           outer.viewModel.navigateOnSuccess.value = Event(success)
        }

    }
}
