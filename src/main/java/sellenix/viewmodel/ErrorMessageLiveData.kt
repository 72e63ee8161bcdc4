package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that carries error messages. */
object ErrorMessageLiveData : () -> MutableLiveData<Event<String>> {
    /**
     * Each call returns a separate instance with no value until one is set.
     */
    override fun invoke(): MutableLiveData<Event<String>> = MutableLiveData()
}
