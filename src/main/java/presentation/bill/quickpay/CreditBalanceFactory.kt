/*
 * Returns a new, empty MutableLiveData for optional credit-balance Events on every invoke, fitting
 * any Function0 slot.
 */
package presentation.bill.quickpay

import androidx.lifecycle.MutableLiveData

import qa.vodafone.myvodafone.presentation.bill.quickpay.models.MsisdnCreditBalance
import app.util.Event

internal object CreditBalanceFactory : Function0<MutableLiveData<Event<MsisdnCreditBalance>?>> {
    override fun invoke(): MutableLiveData<Event<MsisdnCreditBalance>?> {
        return MutableLiveData<Event<MsisdnCreditBalance>?>()
    }
}
