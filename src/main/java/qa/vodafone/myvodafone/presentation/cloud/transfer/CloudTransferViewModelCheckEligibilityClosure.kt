/*
 * Fetches the user's cloud transfer eligibility and, on success, stores the account ids on the
 * shared view model, picks the transfer type and UI mode, then asks it to load transfer buckets
 * for the current user. A failed request shows a generic error, clears loading, and loads no
 * buckets.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.CloudTransferUserType
import qa.vodafone.myvodafone.domain.entity.CloudTransferEligibility
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import app.util.Event

// Checks which cloud transfer the user may do and sets up the matching UI before loading the buckets.
class CloudTransferViewModelCheckEligibilityClosure(
    private val viewModel: CloudTransferViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The first lambda handles a failed request and the second handles the response.
        viewModel.cloudUseCase.fetchEligibility().fold(
            {
                viewModel.showFeedbackGenericError(null)
                viewModel.isLoading.postValue(Event(false))
            },
            { eligibilityResponse ->
                viewModel.masId = eligibilityResponse.masId.toString()
                viewModel.donorAccountNumber = eligibilityResponse.accountNumber.toString()
                when {
                    // Recurring eligibility is tested first, so a response listing both recurring
                    // and plain transfer gets the chooser UI.
                    eligibilityResponse.eligibility.contains(CloudTransferEligibility.ENTERPRISE_TRANSFER_RECURRING) -> {
                        viewModel.userType = CloudTransferType.ENTERPRISE_TRANSFER_RECURRING
                        viewModel.setupUIType.postValue(CloudTransferUserType.CHOOSER)
                    }
                    eligibilityResponse.eligibility.contains(CloudTransferEligibility.TRANSFER) ||
                            eligibilityResponse.eligibility.contains(CloudTransferEligibility.ENTERPRISE_TRANSFER) -> {
                        viewModel.userType = CloudTransferType.TRANSFER
                        viewModel.setupUIType.postValue(CloudTransferUserType.USER)
                    }
                    else -> viewModel.showFeedbackGenericError(null)
                }
                // This call runs after every branch, including the error one, and a null user
                // passes null for both values.
                viewModel.getTransferBuckets(
                    viewModel.user?.msisdn,
                    viewModel.user?.planName
                )
            }
        )
    }
}
