/*
 * Sends one recurring-transfer request built by the caller and reports the result through the
 * shared view model. On failure it shows the failure's own message if it is a
 * CloudTransferFailure, or an empty string otherwise. On success it shows success feedback and
 * stops loading before telling analytics about a monthly transfer of the given product type.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.CloudRecurringTransferRequest
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.core.strings.empty

// Creates a monthly transfer and reports the transferred product to analytics on success.
class CloudTransferViewModelCreateRecurringTransferClosure(
    private val viewModel: CloudTransferViewModel,
    private val request: CloudRecurringTransferRequest,
    private val productType: CloudTransferProductType,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloudUseCase.createRecurringTransfer(request).fold(
            { failure ->
                viewModel.showFeedbackGenericError(
                    if (failure is CloudTransferFailure) failure.errorMessage else String.empty()
                )
                viewModel.isLoading.postValue(Event(false))
            },
            {
                viewModel.showRecurringTransferSuccessFeedback()
                viewModel.isLoading.postValue(Event(false))
                // Tracking comes after feedback and loading. A product type outside the five
                // mapped ones hits the else branch, which returns from the success lambda, so
                // feedback still shows but no event is sent.
                viewModel.analytics.trackRecurringTransfer(
                    "monthly",
                    when (productType) {
                        CloudTransferProductType.DATA -> "data"
                        CloudTransferProductType.SMS -> "SMS"
                        CloudTransferProductType.LOCAL_MINUTES -> "local min"
                        CloudTransferProductType.INTERNATIONAL_MINUTES -> "international min"
                        CloudTransferProductType.INDIAN_MINUTES -> "indian min"
                        else -> return@fold
                    }
                )
            }
        )
    }
}
