/*
 * Each invoke returns a new, empty MutableLiveData carrying Event-wrapped pairs of
 * BillInfoResponse and a String.
 */
package app.bill.retrieve

import androidx.lifecycle.MutableLiveData
import app.util.Event
import qa.vodafone.myvodafone.data.models.BillInfoResponse

object RetrieveBillNavigateOnSuccessLambda : Function0<MutableLiveData<Event<Pair<BillInfoResponse, String>>>> {

    override fun invoke() = MutableLiveData<Event<Pair<BillInfoResponse, String>>>()

}
