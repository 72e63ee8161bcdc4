/*
 * Each invoke returns a separate MutableLiveData for Event-wrapped DeeplinkData, holding null
 * until set.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData
import app.util.Event
import qa.vodafone.myvodafone.domain.entity.DeeplinkData

object NavigateToDeeplinkLambda : Function0<MutableLiveData<Event<DeeplinkData>>> {

    override fun invoke() = MutableLiveData<Event<DeeplinkData>>()

}
