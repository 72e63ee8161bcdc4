/*
 * Starts the home screen's fetches in a scope the caller supplies. The dashboard, billing info and
 * promotions each run in their own async coroutine, and one launched coroutine receives all three
 * Deferred handles. The use cases are public properties so the fetch helpers can read them.
 */
package presentation.home

import app.domain.usecase.DashboardInfoUseCase
import app.domain.usecase.PromotionsUseCase
import app.domain.usecase.UserBillingInfoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.User

internal class DashboardsFetchCoroutine(val homeViewModel: HomeViewModel, val user: User, val dashboardInfoUseCase: DashboardInfoUseCase, val authenticationContext: AuthenticationContext, val userBillingInfoUseCase: UserBillingInfoUseCase, val promotionsUseCase: PromotionsUseCase) : suspend (CoroutineScope) -> Unit {

    // Starts the three fetches concurrently, then combines their results in one more coroutine
    override suspend fun invoke(scope: CoroutineScope) {
        val dashboard = scope.async(block = DashboardFetchCoroutine(this))
        // Inside async, this is the async coroutine's own scope, so anything
        // UserInfoFetchCoroutine launches there is a child and holds this Deferred open until it
        // ends.
        val userInfo = scope.async { UserInfoFetchCoroutine(homeViewModel, user, userBillingInfoUseCase, this).invokeSuspend() }
        // The qualified this passes the outer object, from which the helper reads
        // promotionsUseCase.
        val promotions = scope.async { PromotionsFetchCoroutine(this@DashboardsFetchCoroutine).invokeSuspend() }
        // Nothing is awaited here, so invoke returns as soon as all four coroutines have started.
        scope.launch(block = UpdateNamedUserCoroutine(this, promotions, dashboard, userInfo))
    }
}
