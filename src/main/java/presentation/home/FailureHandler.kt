/*
 * Forwards each received Failure to the view model's onEvent through the same property chain.
 */
package presentation.home

import app.util.Failure

class FailureHandler(private val loadDashboardCoroutine: LoadDashboardCoroutine) : (Failure) -> Unit {
    override fun invoke(failure: Failure) = loadDashboardCoroutine.cardErrorClick.viewModel.onEvent(failure)
}
