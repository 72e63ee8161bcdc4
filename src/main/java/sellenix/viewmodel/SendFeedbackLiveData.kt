package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

/** Creates the live data that carries feedback overlays to show. */
object SendFeedbackLiveData : () -> MutableLiveData<Event<FeedbackParameters>> {
    /**
     * Each call returns a separate instance. Callers must share one to connect.
     */
    override fun invoke(): MutableLiveData<Event<FeedbackParameters>> = MutableLiveData()
}
