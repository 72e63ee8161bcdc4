/*
 * View callbacks for recharge outcomes, added on top of the base view contract.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import app.base.ui.BaseView

interface RechargeNavigator : BaseView {
    /**
     * The payment result half of the pair may be null, so implementations must handle its absence.
     */
    fun onRechargeSuccess(rechargeResult: Pair<BillInfoDetailsResponse, PaymentResult?>)
    fun onDummyRechargeSuccess(rechargeResult: Pair<BillInfoDetailsResponse, PaymentResult?>)
}
