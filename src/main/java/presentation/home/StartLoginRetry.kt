/*
 * Launches a retry loop in the given scope that runs two async blocks per attempt and stops once
 * the second returns a non-null User, all under an 8-second timeout. A found user is saved and
 * applied to the view model, and the dashboard cards refresh however the loop ends. A separate
 * one-shot timer also fires after 8 seconds and refreshes the cards if the view model's loginJob
 * is no longer active. The scheduled task is returned to the caller.
 */
package presentation.home

import app.util.NetworkStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.schedule

/**
 * Creates a new timer and starts refresh interval/dashboard calls
 * if any one of the calls return success it will assign the response
 */
class StartLoginRetry(
    val homeViewModel: HomeViewModel,
    private val token: AtomicReference<String?>
) : suspend (CoroutineScope) -> TimerTask {

    @OptIn(InternalCoroutinesApi::class)
    override suspend fun invoke(coroutineScope: CoroutineScope): TimerTask {
        // The completion handler runs after this job finishes, whether normally, on timeout or by
        // cancellation. With invokeImmediately it also runs at once if the job has already
        // completed.
        coroutineScope.launch {
            //stops the execution of this coroutine if it didn't finish in 8 seconds
            withTimeout(8000L) {
                var repeatCount = 0 // Initialize the repeat counter
                var user: User? = null

                // There are at most eight attempts, with repeatCount 0 to 7 passed to both blocks.
                // The 8000 ms timeout can end the loop sooner.
                while (repeatCount < 8) {
                    val isNetworkAvailable: Boolean = NetworkStatus.isNetworkAvailable(homeViewModel.appContext)
                    val isMobileNetworkAvailable: Boolean = NetworkStatus.isMobileDataAvailable(homeViewModel.appContext)
                    val sessionChanged = !homeViewModel.dashboardDataSource.isValidToken(homeViewModel.dashboardDataSource.getToken())

                    // Because && binds tighter than ||, a non-empty token alone allows an attempt.
                    // A failed check counts as an attempt without any call or wait.
                    if (isNetworkAvailable && isMobileNetworkAvailable && sessionChanged || token.get()!!.isNotEmpty()) {
                        val startLoginRefreshInterval = async(block = StartLoginRetryIntervalCoroutine(repeatCount))
                        val getDashboardJob = async(block = StartLoginRetryCoroutine(repeatCount, this@StartLoginRetry, this))
                        // Both blocks run concurrently. The interval block is awaited first, so
                        // every attempt lasts at least as long as it does.
                        startLoginRefreshInterval.await()

                        user = getDashboardJob.await()
                        if (user != null) {
                            break
                        }
                    }
                    repeatCount++
                }

                // progressState is cleared only on this success path. The user is saved before it
                // is applied.
                if (user != null) {
                    homeViewModel.dashboardDataSource.saveUser(user)
                    homeViewModel.applyUser(user)
                    homeViewModel.applyUserDashboard(user)
                    homeViewModel.dashboardDataSource.setAuthenticationContext(AuthenticationContext.GSM_LOGGED_IN)
                    homeViewModel.updateUser(user)
                    homeViewModel.progressState.value = (false)
                }

            }
        }.invokeOnCompletion(
            onCancelling = false,
            invokeImmediately = true
        ) {
            /**
             * Once the retry has completed
             * loading dashboard data from server
             */
            homeViewModel.refreshDashboardCards()
        }

        val timer = Timer()
        // Runs once on the Timer's own thread, 8000 ms after scheduling.
        val timerTask = timer.schedule(8000L) {
            if (!homeViewModel.loginJob.isActive) {
                homeViewModel.loginJob.cancel()
                homeViewModel.scope.launch {
                    homeViewModel.refreshDashboardCards()
                }
            }
        }
        // The returned task lets the caller cancel the fallback refresh before it fires.
        return timerTask
    }
}
