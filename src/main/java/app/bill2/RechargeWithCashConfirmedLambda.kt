/*
 * Every invoke call creates a distinct, empty MutableLiveData carrying Unit events.
 */
package app.bill2

import androidx.lifecycle.MutableLiveData
import app.util.Event

object RechargeWithCashConfirmedLambda : Function0<MutableLiveData<Event<Unit>>> {
    override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData()
}
