/*
 * Deletes a benefit by id and code with loading on. Analytics gets the outcome under the current
 * benefit's name. Loading is cleared, then either the general error shows or the cancel-done
 * layout opens.
 */
package app.pelvalio

import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.deleteBenefitCoroutine(
        viewModel: PelvaLioViewModel,
        id: String,
        code: String
) {
    viewModel.setLoading(true, "BENEFITS_ADD_LOADING")
    viewModel.getPelvaLioUseCase.deleteBenefit(id, code).fold({
        // When no benefit detail is current, an empty name is reported.
        viewModel.analytics.deleteBenefitFailed(viewModel.getCurrentBenefitDetail()?.name ?: "")
        viewModel.setLoading(false, "BENEFITS_ADD_LOADING")
        viewModel.showErrorMessage(viewModel.stringRes.getValueOrKey("general.error_info"), "FEEDBACK_ERROR_DELETE")
    }, {
        viewModel.analytics.deleteBenefitSucceeded(viewModel.getCurrentBenefitDetail()?.name ?: "")
        viewModel.setLoading(false, "BENEFITS_ADD_LOADING")
        viewModel.openCancelDoneLayout()
    })
}
