/*
 * Reports an add-on status error as a feedback overlay through the view model, with the given tag
 * as the message and key-looked-up strings for the title and close caption.
 */
package app.products.services

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import qa.vodafone.myvodafone.R

class AddOnStatusErrorFeedback(private val viewModel: ProductsViewModel, private val tag: String) {

    suspend operator fun invoke()  =
            viewModel.onFeedbackRequest(
                    FeedbackParameters(
                            title = viewModel.getValueOrKey("activate.products.overlay.error.title"),
                            message = tag,
                            icon = R.drawable.ic_warning_hi_light_theme,
                            serviceProviderTag = "error",
                            backgroundTag = "error",
                            keepLastLayer = true,
                            positiveButtonCaption = viewModel.getValueOrKey("overlay.message.close"),
                            positiveButtonBackground = R.drawable.mva_btn_gray_re
                    )
            ).also {
                // Runs only after onFeedbackRequest returns, because also acts on its result;
                // invoke still returns that result.
                viewModel.setLoading(false)
            }
}
