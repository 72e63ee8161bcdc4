/*
 * Creates an empty MutableLiveData for one-shot bill-detail events, with no initial value set.
 */
package qa.vodafone.myvodafone.presentation.tobi

import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import app.util.Event

object ChatbotFeedViewModelNavigateOnSuccess2 : Function0<MutableLiveData<Event<BillInfoDetailsResponse>>> {

  override operator fun invoke() = MutableLiveData<Event<BillInfoDetailsResponse>>()



}
