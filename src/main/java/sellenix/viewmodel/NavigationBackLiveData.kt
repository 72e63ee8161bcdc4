package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that triggers back navigation. */
object NavigationBackLiveData : () -> MutableLiveData<Event<Unit>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData()
}
