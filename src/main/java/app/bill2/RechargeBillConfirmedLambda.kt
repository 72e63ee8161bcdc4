/*
 * Each invoke returns its own empty MutableLiveData carrying BigDecimal events, so no two calls
 * share an instance.
 */
package app.bill2

import androidx.lifecycle.MutableLiveData
import app.util.Event
import java.math.BigDecimal

object RechargeBillConfirmedLambda : Function0<MutableLiveData<Event<BigDecimal>>> {
    override fun invoke(): MutableLiveData<Event<BigDecimal>> = MutableLiveData()
}
