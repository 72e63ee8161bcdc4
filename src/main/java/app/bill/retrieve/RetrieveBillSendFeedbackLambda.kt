/*
 * Each invoke creates a separate, empty MutableLiveData for Event-wrapped FeedbackParameters, so
 * callers never share one instance.
 */
package app.bill.retrieve

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

object RetrieveBillSendFeedbackLambda : Function0<MutableLiveData<Event<FeedbackParameters>>> {

    override fun invoke() = MutableLiveData<Event<FeedbackParameters>>()

}
