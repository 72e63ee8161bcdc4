/*
 * Supplies a newly created MutableLiveData for FeedbackParameters events on each invoke, starting
 * with no value set.
 */
package app.bill2

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

object FeedbackSuperLambda : Function0<MutableLiveData<Event<FeedbackParameters>>> {
    override fun invoke() = MutableLiveData<Event<FeedbackParameters>>()
}
