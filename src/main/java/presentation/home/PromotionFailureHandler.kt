package presentation.home

import app.util.Failure

// Without promotions the dashboard shows no banners.
internal object PromotionFailureHandler : (Failure) -> Any? {
    override fun invoke(failure: Failure): Any? = Unit
}
