/*
 * Reports a bill-limit error as a feedback overlay through the view model, with the given tag as
 * the message and a key-looked-up title. Unlike the add-on status overlay, it also sets a
 * dialogTag and offers two buttons: a bill-limit action as the positive caption and close as the
 * negative caption.
 */
package app.products.services

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import qa.vodafone.myvodafone.R

class BillLimitErrorFeedback(private val viewModel: ProductsViewModel, private val tag: String) {

    suspend operator fun invoke()  =
            viewModel.onFeedbackRequest(
                    FeedbackParameters(
                            title = viewModel.getValueOrKey("activate.products.overlay.error.title.bill.limit"),
                            message = tag,
                            icon = R.drawable.ic_warning_hi_light_theme,
                            serviceProviderTag = "REQUEST_BILL_LIMIT_PAGE",
                            dialogTag = "error",
                            backgroundTag = "error",
                            keepLastLayer = true,
                            positiveButtonSingle = true,
                            positiveButtonCaption = viewModel.getValueOrKey("activate.products.overlay.error.button.bill.limit"),
                            negativeButtonCaption = viewModel.getValueOrKey("overlay.message.close"),
                            positiveButtonBackground = R.drawable.mva_btn_gray_re
                    )
            ).also {
                // Loading is cleared only once onFeedbackRequest has returned, because also runs
                // on its result.
                viewModel.setLoading(false)
            }
}
