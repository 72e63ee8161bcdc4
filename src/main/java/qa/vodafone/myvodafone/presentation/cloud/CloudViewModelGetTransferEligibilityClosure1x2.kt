/*
 * Handles a successful eligibility answer by choosing the flow for the user's segment. Consumers
 * get the first-level step with consumer contacts and a bucket load. Enterprise or VBS users whose
 * eligibility includes ENTERPRISE_TRANSFER get the same step with the enterprise option and a
 * target-line load. Everyone else gets the userNotEligible event. In every case,
 * START_CLOUD_ACTIVITY_LOADING is cleared at the end.
 */
package qa.vodafone.myvodafone.presentation.cloud

import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.domain.entity.CloudTransferEligibility
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.SegmentType
import app.util.Event

class CloudViewModelGetTransferEligibilityClosure1x2(
    private val viewModel: CloudViewModel
) : (CloudTransferEligibilityResponse) -> Unit {

    override fun invoke(eligibilityResponse: CloudTransferEligibilityResponse) {
        viewModel.userEligibility = eligibilityResponse

        val userEligibility = eligibilityResponse.eligibility
        // A null user, or an enterprise user without ENTERPRISE_TRANSFER, falls through to the
        // not-eligible event.
        if (viewModel.user?.segmentType == SegmentType.CONSUMER) {
            viewModel._viewState = viewModel._viewState.copy(
                contactsAreaState = CloudViewModel.ContactsAreaState.CONSUMER_CONTACTS
            )
            viewModel.viewState.value = viewModel._viewState
            // Adds to the list and emits the event directly, doing by hand what the private
            // addStep does.
            viewModel.fragmentStepList.add(viewModel.iCloudFirstLevelFragment)
            viewModel.addFragmentStep.value = Event(viewModel.iCloudFirstLevelFragment)
            // Set before getTransferBuckets, whose closure reads transferType.
            viewModel.transferType = CloudTransferType.TRANSFER
            viewModel.getTransferBuckets()
        } else if (
        arrayListOf(
            SegmentType.ENTERPRISE,
            SegmentType.VBS
        ).contains(viewModel.user?.segmentType)
        &&
        userEligibility.contains(CloudTransferEligibility.ENTERPRISE_TRANSFER)
        ) {
            viewModel._viewState = viewModel._viewState.copy(
                showEnterpriseOption = true,
                contactsAreaState = CloudViewModel.ContactsAreaState.ENTERPRISE_CONTACTS
            )
            viewModel.viewState.value = viewModel._viewState
            viewModel.fragmentStepList.add(viewModel.iCloudFirstLevelFragment)
            viewModel.addFragmentStep.value = Event(viewModel.iCloudFirstLevelFragment)

            viewModel.transferType = CloudTransferType.ENTERPRISE_TRANSFER
            viewModel.getTransferTargetMsisdns()
        } else {
            // No step is pushed and transferType stays unset, so nothing that reads transferType
            // may run after this.
            viewModel._userNotEligible.value = Event(Unit)
        }

        viewModel.loadingMap["START_CLOUD_ACTIVITY_LOADING"] = false
        viewModel._loading.postValue(Event(viewModel.loadingMap))
    }
}
