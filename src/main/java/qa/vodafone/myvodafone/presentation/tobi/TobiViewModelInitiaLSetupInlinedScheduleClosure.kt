/*
 * When the timer fires and job is still active, cancels job and then triggers
 * InitialSetupAskmeCoroutine.
 */
package qa.vodafone.myvodafone.presentation.tobi

import java.util.TimerTask

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TobiViewModelInitiaLSetupInlinedScheduleClosure(private val viewModel: TobiViewModel,private val job: Job) : TimerTask() {

    override fun run() {
        if (job.isActive) {
            job.cancel()
            // run() executes on the Timer's thread, hence the launch on uiScope.
            viewModel.uiScope.launch {
                InitialSetupAskmeCoroutine(viewModel).invoke()
            }
        }
    }
}
