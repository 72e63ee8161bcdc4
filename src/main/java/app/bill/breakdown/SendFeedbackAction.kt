package app.bill.breakdown

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

// Lazy initializer of the view model's sendFeedback LiveData.
object SendFeedbackAction : () -> MutableLiveData<Event<FeedbackParameters>?> {
    /**
     * Starts with no value; the nullable type allows clearing it with null.
     */
    override fun invoke(): MutableLiveData<Event<FeedbackParameters>?> =
        MutableLiveData<Event<FeedbackParameters>?>()
}
