package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that triggers navigation after a terms and conditions click. */
object NavigationOnTacClickLiveData : () -> MutableLiveData<Event<String>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<String>> = MutableLiveData()
}
