package qa.vodafone.myvodafone.presentation.tobi

import app.util.Event
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the launched Job at once, without waiting; the event is set later on the given scope.
 */
class  TobiInitialSetupFailureHandler(private val job: TobiViewModelInitiaLSetupJobClosure, private val scope: CoroutineScope):(Failure)-> Any{
    // On failure, post the ask-me question event from a new coroutine
    override fun invoke(p1: Failure) = scope.launch { job.model._askmeQuestion.value = Event(true) }
}
