/*
 * Reports a failed usage history load: invoking it clears the loading flag on the scope's view
 * model, then emits a cancelable warning dialog whose two buttons both carry CLOSE_TAG.
 */
package app.bill.history

import app.domain.usecase.UsageTransactionFailure
import app.feedback.FeedbackParameters
import app.core.strings.getValueOrKey
import app.util.Event
import app.util.Failure
import qa.vodafone.myvodafone.R

class UsageHistoryErrorLambda(
    private val scope: UsageHistoryErrorScope,
    private val failure: Failure): Function0<Unit> {
    operator override fun invoke() {
        scope.viewModel.run {
            loadingState.value = Event(false)
            // A UsageTransactionFailure supplies its own errorMessage as the lookup key; any other
            // Failure falls back to the generic history.error.message key.
            val feedbackParameters = FeedbackParameters(
                isCancelable = true,
                title = scope.viewModel.stringProvider.getValueOrKey("history.error.title"),
                primaryButtonText = scope.viewModel.stringProvider.getValueOrKey("history.error.return.button"),
                message = scope.viewModel.stringProvider.getValueOrKey(if (failure is UsageTransactionFailure) failure.errorMessage else "history.error.message"),
                primaryTag = "CLOSE_TAG",
                secondaryTag = "CLOSE_TAG",
                primaryColorId = R.drawable.mva_btn_gray_re,
                image = R.drawable.ic_warning_hi_light_theme,
                hideCloseImg = true)
            sendErrorMessage.value = Event(feedbackParameters)
        }
    }
}
