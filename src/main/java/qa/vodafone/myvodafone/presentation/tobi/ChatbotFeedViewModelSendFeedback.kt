/*
 * Acts as a no-argument function that creates the live data holder for feedback parameter events.
 */
package qa.vodafone.myvodafone.presentation.tobi

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

/**
 * Lazy initializer for the feedback live data.
 */
internal object ChatbotFeedViewModelSendFeedback
    : Function0<MutableLiveData<Event<out FeedbackParameters>>> {
    // Each call returns a new holder with no value set.
    override fun invoke(): MutableLiveData<Event<out FeedbackParameters>>
            = MutableLiveData()
}
