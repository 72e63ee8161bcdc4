package presentation.home

internal class UserInfoUpdateCoroutine(private val homeViewModel: HomeViewModel) {
    fun invokeSuspend() {
        homeViewModel.loadingState2.value = false
        homeViewModel.navState = homeViewModel.navState.copy(checkBill = false, expireDate = true)
        homeViewModel.uiState.value = homeViewModel.navState
    }
}
