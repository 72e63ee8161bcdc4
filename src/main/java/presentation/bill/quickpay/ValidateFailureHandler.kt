/*
 * Accepts a Failure and returns Unit without acting on it.
 */
package presentation.bill.quickpay

import app.util.Failure

internal object ValidateFailureHandler : Function1<Failure, Unit> {
    override fun invoke(it: Failure) {
    }
}
