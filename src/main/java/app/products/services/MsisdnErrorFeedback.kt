/*
 * Reports an MSISDN error as a feedback overlay through the view model, with the given tag as the
 * message, a key-looked-up title and close caption, and ERROR_MSISDN_TAG as both the provider and
 * background tag.
 */
package app.products.services

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import qa.vodafone.myvodafone.R

class MsisdnErrorFeedback(private val viewModel: ProductsViewModel, private val tag: String) {

    /**
     * Unlike the other error overlays here, no setLoading(false) follows, so the loading flag is
     * left as it was.
     */
    suspend operator fun invoke()  =
            viewModel.onFeedbackRequest(
                    FeedbackParameters(
                            title = viewModel.getValueOrKey("failure.overlay.error.title"),
                            message = tag,
                            icon = R.drawable.ic_warning_hi_light_theme,
                            serviceProviderTag = "ERROR_MSISDN_TAG",
                            backgroundTag = "ERROR_MSISDN_TAG",
                            keepLastLayer = true,
                            positiveButtonCaption = viewModel.getValueOrKey("overlay.message.close"),
                            positiveButtonBackground = R.drawable.mva_btn_red_re
                    )
            )
}
