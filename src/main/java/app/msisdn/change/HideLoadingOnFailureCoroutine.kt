/*
 * Clears the loading flag; ChangeMsisdnLambda2 launches it from the first fold branch, the one
 * without a user.
 */
package app.msisdn.change

import kotlinx.coroutines.CoroutineScope

class HideLoadingOnFailureCoroutine(private val viewModel: MsisdnChangeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onLoading.value = false
    }
}
