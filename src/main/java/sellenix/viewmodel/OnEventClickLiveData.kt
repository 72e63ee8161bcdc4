package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util.Event

/** Creates the live data that carries card operation clicks. */
object OnEventClickLiveData : () -> MutableLiveData<Event<SellenixCardViewModel.CardOperation>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<SellenixCardViewModel.CardOperation>> = MutableLiveData()
}
