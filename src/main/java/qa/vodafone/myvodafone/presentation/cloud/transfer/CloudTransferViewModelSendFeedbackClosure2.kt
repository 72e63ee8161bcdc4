/*
 * A stateless singleton factory that builds a new, empty live data holder for feedback parameter
 * events each time it is invoked.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import androidx.lifecycle.MutableLiveData
import app.feedback.FeedbackParameters
import app.util.Event

object CloudTransferViewModelSendFeedbackClosure2 : Function0<MutableLiveData<Event<FeedbackParameters>>> {

    override fun invoke(): MutableLiveData<Event<FeedbackParameters>> {
        return MutableLiveData<Event<FeedbackParameters>>()
    }
}
