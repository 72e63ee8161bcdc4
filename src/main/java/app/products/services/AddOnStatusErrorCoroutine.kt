/*
 * Reports that an add-on status change has failed. When invoked, it asks the parent scope's
 * products view model to show an error overlay with a warning icon and a close button, using
 * localized title, message and button text. It then turns the loading state off.
 */
package app.products.services

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R

/**
 * The parent scope is held only to reach its productsViewModel, which supplies the strings, the
 * feedback request and the loading flag.
 */
class AddOnStatusErrorCoroutine internal constructor(
    private val parent: ProductsViewModel.ChangeAddOnStatusScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        parent.productsViewModel.onFeedbackRequest(
            FeedbackParameters(
                isError = true,
                stringTitle = parent.productsViewModel.localizedStrings.getValueOrKey("activate_products.deactivated_overlay.error.title"),
                stringMessage =  parent.productsViewModel.localizedStrings.getValueOrKey("activate_products.deactivated_message.error"),
                icon = R.drawable.ic_warning_hi_light_theme,
                tag = "error",
                descriptionForScreenReader = "error",
                showCancelButton = true,
                cancelButtonText = parent.productsViewModel.localizedStrings.getValueOrKey("overlay.message.close"),
                cancelButtonDrawable = R.drawable.mva_btn_gray_re
            )
        )
        // This runs only after the feedback request returns, so loading stays on until the overlay
        // has been requested.
        parent.productsViewModel.setLoading(false)
    }
}
