package qa.vodafone.myvodafone.presentation.bill.recharge

import app.util.Failure

/**
 * Stateless singleton; every failure passed in is dropped without any effect.
 */
object BillRechargeViewModelPayForRechargeClosure1x2 : (Failure) -> Unit {

    override fun invoke(it: Failure) {
        // The failure is ignored here.
    }

}
