/*
 * Hands a successfully fetched bill response to the view model, which updates its bill info from
 * it.
 */
package presentation.home

import qa.vodafone.myvodafone.data.models.BillInfoResponse

internal class BillingInfoSuccessHandler(private val homeViewModel: HomeViewModel): Function1<BillInfoResponse, Unit> {
    override fun invoke(billingInfo: BillInfoResponse) {
        this.homeViewModel.updateBillInfo(billingInfo)
    }
}
