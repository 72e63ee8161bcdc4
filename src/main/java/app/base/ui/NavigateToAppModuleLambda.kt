/*
 * Supplies a fresh, empty MutableLiveData of Event-wrapped string pairs on each invoke call.
 */
package app.base.ui

import androidx.lifecycle.MutableLiveData
import app.util.Event

object NavigateToAppModuleLambda : Function0<MutableLiveData<Event<Pair<String, String>>>> {

    override fun invoke() = MutableLiveData<Event<Pair<String, String>>>()

}
