package qa.vodafone.myvodafone.presentation.bill.recharge

import android.os.Handler

internal class BillRechargeViewModelGetPaymentCardsClosure2(
    private val viewModel: BillRechargeViewModel
) : (Throwable?) -> Unit {
    /**
     * The cards are published even when cause is non-null. Handler() binds to the calling thread's
     * Looper.
     */
    override fun invoke(cause: Throwable?) {
        // Publishes the collected cards one second after loading has finished.
        Handler().postDelayed({ viewModel._paymentCards.value = viewModel.paymentCardList }, 1000L)
    }
}
