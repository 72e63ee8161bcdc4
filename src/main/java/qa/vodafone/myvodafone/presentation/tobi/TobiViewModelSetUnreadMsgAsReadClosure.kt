/*
 * A coroutine block that does no work when it is invoked.
 */
package qa.vodafone.myvodafone.presentation.tobi

import kotlinx.coroutines.CoroutineScope

class TobiViewModelSetUnreadMsgAsReadClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing
    }
}
