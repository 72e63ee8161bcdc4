package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that triggers navigation to the card info screen. */
object NavigationCardInfoLiveData : () -> MutableLiveData<Event<Unit>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData()
}
