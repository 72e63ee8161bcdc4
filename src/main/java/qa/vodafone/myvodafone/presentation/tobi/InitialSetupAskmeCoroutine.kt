/*
 * Sets the view model's _askmeQuestion to a new Event wrapping true.
 */
package qa.vodafone.myvodafone.presentation.tobi

import app.util.Event

class InitialSetupAskmeCoroutine(private val viewModel: TobiViewModel) {
    operator fun invoke(){
            viewModel._askmeQuestion.value = Event(true)
    }
}
