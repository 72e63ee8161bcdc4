/*
 * Marks the home view model's user as not logged in, then clears its progress state.
 */
package presentation.home

class LogoutCoroutine(outerContext_: LogoutScope) {
    val outerContext = outerContext_
    fun invokeSuspend(result: Any?) {
        val homeViewModel = outerContext.homeViewModel
        homeViewModel.turnUserToNotLoggedIn()
        homeViewModel.clearProgress()
    }
}
