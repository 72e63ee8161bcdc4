/*
 * Handles a failed offer accept: passes the stored Failure to the outer view model for processing,
 * then launches a coroutine on the given scope to clear the loading flag.
 */
package app.unica.offer

import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivateUnicaOfferJob(
    private val scope: CoroutineScope,
    private val outerContext: ActivateOfferFailureHandler,
    private val offer: Failure
) {
    fun run(param: Any) {
        val viewModel = outerContext.outer.viewModel
        viewModel.processAcceptFailure(offer)
        scope.launch {
            viewModel.onLoading.value = false
        }
    }
}
