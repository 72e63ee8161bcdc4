package presentation.home

import qa.vodafone.myvodafone.data.models.PromotionResponse

// The line's promotions: kept in the session and shown as the dashboard's banners.
internal class PromotionBannersHandler(private val promotionsFetchCoroutine: PromotionsFetchCoroutine) : (List<PromotionResponse>) -> Any? {
    override fun invoke(promotions: List<PromotionResponse>): Any? {
        val homeViewModel = promotionsFetchCoroutine.dashboardsFetchCoroutine.homeViewModel
        homeViewModel.dashboardDataSource.setUserPromotions(promotions)
        homeViewModel.promotionBanners.value = promotions
        return Unit
    }
}
