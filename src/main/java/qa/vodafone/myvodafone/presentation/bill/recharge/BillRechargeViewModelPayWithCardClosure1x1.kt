/*
 * Suspends the caller until the wrapped deferred finishes and ignores its value; if that deferred
 * failed, await rethrows the failure.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class BillRechargeViewModelPayWithCardClosure1x1(private val rechargeValidate: Deferred<*>) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        rechargeValidate.await()
    }

}
