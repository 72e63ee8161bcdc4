/*
 * Handles a successful initial thread token creation by passing the returned ThreadBaseMessage and
 * the job's resubmitMsg flag to the model's setupBaseRequestMessage, then logging a debug line.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import qa.vodafone.myvodafone.data.models.chatbot.ThreadBaseMessage

class TobiInitialThreadTokenCreationSuccess(private val job: TobiViewModelInitialThreadTokenCreationClosure) : (ThreadBaseMessage) -> Any {
    override fun invoke(p1: ThreadBaseMessage): Any {
        job.model.setupBaseRequestMessage(
            p1,
            job.resubmitMsg
        );
        // The Int that Log.d returns becomes this handler's Any result.
        return Log.d(
            "Chatbot",
            "Init Thread Token creation successfully"
        );
    }
}
