/*
 * Takes an AskmeQuestion and, in the supplied scope, sets _askmeQuestion to an Event carrying its
 * show flag.
 */
package qa.vodafone.myvodafone.presentation.tobi

import app.util.Event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import qa.vodafone.myvodafone.data.models.chatbot.AskmeQuestion

class TobiViewModelInitiaLSetupJobClosure1x1(private val viewModel: TobiViewModel,private val scope: CoroutineScope) : (AskmeQuestion) -> Any {
    override operator fun invoke(it: AskmeQuestion): Any {
            // The launched Job is the returned Any value.
            return scope.launch {
                viewModel._askmeQuestion.value = Event(it.show)
            }
    }
}
