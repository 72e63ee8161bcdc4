package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that triggers the card deletion flow. */
object NavigationDeleteLiveData : () -> MutableLiveData<Event<String>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<String>> = MutableLiveData()
}
