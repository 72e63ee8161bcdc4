/*
 * Produces a new MutableLiveData of Event-wrapped NudgeData on every call.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData
import app.util.Event

object ShowNudgeLambda : Function0<MutableLiveData<Event<NudgeData>>> {

    override fun invoke() = MutableLiveData<Event<NudgeData>>()

}
