/*
 * Function object whose every call builds a new, empty LiveData for feedback-parameter events.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

object BillRechargeViewModelSendFeedbackClosure2 : () -> MutableLiveData<Event<FeedbackParameters>> {
    /**
     * No initial value is set, so observers get nothing until one is posted.
     */
    override fun invoke(): MutableLiveData<Event<FeedbackParameters>> = MutableLiveData<Event<FeedbackParameters>>()
}
