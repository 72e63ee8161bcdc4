/*
 * Builds a fresh MutableLiveData of Event-wrapped Boolean on every invoke call.
 */
package app.bill.retrieve

import androidx.lifecycle.MutableLiveData
import app.util.Event

object RetrieveBillNavigationBackLambda : Function0<MutableLiveData<Event<Boolean>>> {

    override fun invoke() = MutableLiveData<Event<Boolean>>()

}
