package presentation.home

import kotlinx.coroutines.CoroutineScope

// Turns home to the not-logged-in state.
class LogoutScope(val homeViewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogoutCoroutine(this).invokeSuspend(null)
    }
}
