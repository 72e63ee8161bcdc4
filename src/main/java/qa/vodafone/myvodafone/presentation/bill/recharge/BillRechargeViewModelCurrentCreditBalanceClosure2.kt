/*
 * Supplies a new, empty MutableLiveData for credit balance data each time it is invoked.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import androidx.lifecycle.MutableLiveData

internal object BillRechargeViewModelCurrentCreditBalanceClosure2 : () -> MutableLiveData<CreditBalanceData> {
    override fun invoke(): MutableLiveData<CreditBalanceData> {
        return MutableLiveData<CreditBalanceData>()
    }
}
