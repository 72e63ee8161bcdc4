/*
 * Suspending block that pauses, then has the home activity force its fragment removal.
 */
package qa.vodafone.myvodafone.presentation.home

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RemoveFragmentCoroutine(val activity: HomeActivity, val fragment: Fragment) : suspend (CoroutineScope) -> Unit {

    // Removes the fragment after a 750 ms delay.
    override suspend fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so cancelling the coroutine during the wait skips the removal.
        delay(750)
        activity.removeFragmentForceFully()
    }
}
