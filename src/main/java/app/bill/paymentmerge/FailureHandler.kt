/*
 * Acts as a (Failure) -> Unit callback whose invoke ignores every failure.
 */
package app.bill.paymentmerge

import app.util.Failure

internal object FailureHandler : (Failure) -> Unit {
    override fun invoke(it: Failure) {
    }
}
