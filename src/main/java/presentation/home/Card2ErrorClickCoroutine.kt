/*
 * Reloads home-screen data after the second card's error is tapped, picking a request by the view
 * model's user type and passing each result back to the view model. It is invoked as a suspend
 * function with the caller's scope, which is kept for showing errors once the timed block has
 * ended.
 */
package presentation.home

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import app.domain.usecase.DashboardInfoUseCase
import app.domain.usecase.UserBillingInfoUseCase

class Card2ErrorClickCoroutine(
    val viewModel: HomeViewModel,
    val dashboardInfoUseCase: AtomicReference<DashboardInfoUseCase?>,
    val user: AtomicReference<User?>,
    val billingUseCase: AtomicReference<UserBillingInfoUseCase?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Any failure or a reload taking longer than 20 seconds shows the error state
            withTimeout(20000L) {
                when (viewModel.userType) {
                    UserType.PREPAID -> {
                        // Prepaid users with the OTP_FIXED_LOGGED_IN context use the fixed-line
                        // dashboard request, whose results go to handlers built around a
                        // LoadDashboardCoroutine for this instance.
                        if (viewModel.dashboardDataSource.getAuthenticationContext() == AuthenticationContext.OTP_FIXED_LOGGED_IN) {
                            dashboardInfoUseCase.get()!!.fetchFlDashboardInfo()
                                .fold(FailureHandler(LoadDashboardCoroutine(this@Card2ErrorClickCoroutine)), DashboardHandler(LoadDashboardCoroutine(this@Card2ErrorClickCoroutine)))
                        } else {
                            // Other prepaid users send a failure to onBalanceResult and a success
                            // to onDashboardLoaded.
                            dashboardInfoUseCase.get()!!.fetchDashboardInfo()
                                .fold({ failure -> viewModel.onBalanceResult(failure) }, { dashboard -> viewModel.onDashboardLoaded(dashboard) })
                        }
                    }
                    UserType.POSTPAID, UserType.FIXED -> {
                        // Without bill access the quota error is raised and loading stops, yet the
                        // billing request below still runs.
                        if (!user.get()!!.viewBill) {
                            // This child is launched inside the timed block, so withTimeout waits
                            // for it and cancels it on timeout.
                            launch {
                                viewModel.loadingState2.postValue(false)
                                viewModel.callback = viewModel.uiState.copy(loadingUserInfo = false, quotaError = true)
                                viewModel.uiState.let {
                                    viewModel.uiStateLive.value = it
                                }
                            }
                        }
                        billingUseCase.get()!!.fetchUserBillingInfo()
                            .fold({ viewModel.showErrorState() }, { billingInfo -> viewModel.onBillInfoLoaded(billingInfo) })
                    }
                    // Unknown users get no request.
                    UserType.UNKNOWN -> {
                        viewModel.callback = viewModel.uiState.copy(usertype = viewModel.userType, loadingUserInfo = false)
                        viewModel.uiStateLive.value = viewModel.uiState
                        viewModel.loadingState2.postValue(false)
                    }
                }
            }
        } catch (error: Exception) {
            // A timeout throws a TimeoutCancellationException, which is caught here; the timed
            // scope is finished by then, so the caller's scope shows the error state.
            scope.launch {
                viewModel.showErrorState()
            }
        }
    }
}
