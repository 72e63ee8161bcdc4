/*
 * Fetches the user's promotions through the shared use case, and fold sends the outcome to either
 * the failure handler or the banner handler.
 */
package presentation.home

internal class PromotionsFetchCoroutine(val dashboardsFetchCoroutine: DashboardsFetchCoroutine) {
    suspend fun invokeSuspend(): Any? {
        val result = dashboardsFetchCoroutine.promotionsUseCase.fetchUserPromotions()
        return result.fold(PromotionFailureHandler, PromotionBannersHandler(this))
    }
}
