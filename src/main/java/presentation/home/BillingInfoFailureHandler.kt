/*
 * Ignores the failure's details and just reports the failed billing fetch to the view model.
 */
package presentation.home

import app.util.Failure

internal class BillingInfoFailureHandler(private val homeViewModel: HomeViewModel): Function1<Failure, Unit> {
    override fun invoke(it: Failure) {
        this.homeViewModel.onBillingInfoFailed()
    }
}
