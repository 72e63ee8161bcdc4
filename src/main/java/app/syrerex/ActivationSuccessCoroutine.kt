/*
 * Builds the success feedback overlay for the selected bundle and publishes it on the view model's
 * send-feedback live data. It takes the bundle's first and last attributes and joins each value to
 * the string looked up by that attribute's name. It then picks a confirmation text from the user's
 * primary flag and the bill cycle.
 */
package app.syrerex

import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.core.strings.getValueOrKeyWithNewLine
import app.feedback.FeedbackParameters
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.R

class ActivationSuccessCoroutine(
    private val outer: ActivationSuccessOuter
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.enclosing.viewModel.run {
            val selectedBundle = selectedBundleObject
            // first() and last() throw on an empty attribute list. With a single attribute, both
            // amounts are built from that one entry.
            val underlyingValueToBeSet =
                selectedBundle.attributes.first().value + stringRes.getValueOrKey(
                    selectedBundle.attributes.first().name
                )
            val borrowedValueToBeSet =
                selectedBundle.attributes.last().value + stringRes.getValueOrKey(
                    selectedBundle.attributes.last().name
                )

            // Without a known user or primary flag the full confirmation text is shown
            val message: String = user?.primary?.let { primary ->
                if (primary && billCicle.isNotEmpty()) {
                    stringRes.getValueOrKeyWithNewLine(
                        "syrerex.confirmation.text",
                        underlyingValueToBeSet,
                        borrowedValueToBeSet,
                        billCicle
                    )
                } else {
                    stringRes.getValueOrKeyWithNewLine(
                        "syrerex.confirmation.text.secondary",
                        underlyingValueToBeSet,
                        borrowedValueToBeSet,
                    )
                }.toString()
            } ?: stringRes.getValueOrKeyWithNewLine(
                "syrerex.confirmation.text",
                underlyingValueToBeSet,
                borrowedValueToBeSet,
                billCicle
            ).toString()

            val feedback = FeedbackParameters(
                overlayLayout = R.layout.fragment_feed_back_cloud_red_overlay,
                isSplashShown = false,
                title = "",
                message = message,
                image = R.drawable.ic_tick_red_hifi_white_circle,
                logNote = "ACTIVATECONFIRMATIONSUCCESS",
                shouldShowImage = true,
                primaryButtonText = stringRes.getAndParseHtmlOrKey(
                    "syrerex.confirmation.button"
                ).toString(),
                primaryButtonBackground = R.drawable.mva_btn_white_wb_re,
            )
            // The value is set directly, not posted, so this must run on the main thread.
            getSendFeedback().value = Event(feedback)
        }
    }
}
