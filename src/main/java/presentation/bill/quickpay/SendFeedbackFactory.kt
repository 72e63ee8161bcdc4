/*
 * Returns a new, empty MutableLiveData for optional feedback-parameter Events on every invoke,
 * fitting any Function0 slot.
 */
package presentation.bill.quickpay

import androidx.lifecycle.MutableLiveData

import app.feedback.FeedbackParameters
import app.util.Event

internal object SendFeedbackFactory : Function0<MutableLiveData<Event<FeedbackParameters>?>> {
    override fun invoke(): MutableLiveData<Event<FeedbackParameters>?> {
        return MutableLiveData<Event<FeedbackParameters>?>()
    }
}
