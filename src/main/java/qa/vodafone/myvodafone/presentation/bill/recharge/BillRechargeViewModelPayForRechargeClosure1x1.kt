/*
 * Stateless singleton callback taking a Retrofit Unit response, so one shared instance serves
 * every call.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import retrofit2.Response

internal object BillRechargeViewModelPayForRechargeClosure1x1 : (Response<Unit>) -> Unit {
    // The recharge response is ignored.
    override fun invoke(response: Response<Unit>) {
    }
}
