/*
 * Reacts to a failed initial thread token creation by asking the job's model for error feedback,
 * then logging a debug line.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.util.Log
import app.util.Failure

class TobiInitialThreadTokenCreationFailure(private val job: TobiViewModelInitialThreadTokenCreationClosure):(Failure)-> Any{
    override fun invoke(p1: Failure): Any {
        job.model.triggerErrorFeedback()
        return Log.d("Chatbot", "Init Thread Token creation fail")
    }
}
