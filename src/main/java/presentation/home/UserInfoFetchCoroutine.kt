/*
 * Chooses the billing work by the view model's user type. Prepaid users return at once. Postpaid
 * and fixed users fetch billing info when viewBill is set, and otherwise get the UI-state update.
 * An unknown type only clears the loading flag.
 */
package presentation.home

import app.domain.usecase.UserBillingInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

internal class UserInfoFetchCoroutine(private val homeViewModel: HomeViewModel, private val user: User, private val userBillingInfoUseCase: UserBillingInfoUseCase, private val scope: CoroutineScope) {
    suspend fun invokeSuspend(): Any? {
        val type = homeViewModel.userType
        when (type) {
            UserType.PREPAID -> {
                return Unit
            }
            UserType.POSTPAID, UserType.FIXED -> if (user.viewBill) {
                val result = userBillingInfoUseCase.fetchUserBillingInfo()
                return result.fold(BillingInfoFailureHandler(homeViewModel), BillingInfoSuccessHandler(homeViewModel))
            } else {
                // The returned Job is a child of the async coroutine's scope, so the surrounding
                // Deferred completes only after this update has run.
                return scope.launch { UserInfoUpdateCoroutine(homeViewModel).invokeSuspend() }
            }
            UserType.UNKNOWN -> {
                // Only the loading flag changes; uiState stays as it is.
                homeViewModel.loadingState2.value = false
                return Unit
            }
        }
    }
}
