/*
 * Builds a fresh LiveData of one-shot events carrying bill details with a non-null payment flow;
 * the held event itself may be null.
 */
package app.bill.breakdown

import androidx.lifecycle.MutableLiveData
import app.util.Event
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse

// Lazy initializer of the view model's navigateOnDummySuccess LiveData.
object NavigateOnDummySuccessAction : () -> MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentFlow>>?> {
    override fun invoke(): MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentFlow>>?> =
        MutableLiveData<Event<Pair<BillInfoDetailsResponse, PaymentFlow>>?>()
}
