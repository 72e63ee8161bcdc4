package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that triggers the "know more" navigation. */
object NavigationKnowMoreLiveData : () -> MutableLiveData<Event<Unit>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData()
}
