package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that carries the outcome of a card operation. */
object OnEventResultLiveData : () -> MutableLiveData<Event<Pair<SellenixCardViewModel.CardOperation, Boolean>>> {
    /**
     * The Boolean is true on success and false on failure. Each call returns a fresh, empty
     * instance.
     */
    override fun invoke(): MutableLiveData<Event<Pair<SellenixCardViewModel.CardOperation, Boolean>>> =
        MutableLiveData()
}
