/*
 * Clears the loading flag, stores a copy of uiState with checkBill false and expireDate true, then
 * publishes it.
 */
package presentation.home

internal class UserInfoUpdateCoroutine(private val homeViewModel: HomeViewModel) {
    fun invokeSuspend() {
        homeViewModel.loadingState2.value = false
        homeViewModel.uiState = homeViewModel.uiState.copy(checkBill = false, expireDate = true)
        // Because uiState is assigned first, observers receive the updated copy.
        homeViewModel.uiStateLive.value = homeViewModel.uiState
    }
}
