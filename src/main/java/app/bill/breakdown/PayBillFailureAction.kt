package app.bill.breakdown

import app.util.Failure

// Failure callback of the pay bill request; the failure is not used.
object PayBillFailureAction : (Failure) -> Unit {
    /**
     * Does nothing: the Failure is ignored and no state changes here.
     */
    override fun invoke(it: Failure) {
    }
}
