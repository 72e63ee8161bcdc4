/*
 * Wraps a CloudTransferFragment as a two-argument function of product type and screen type. This
 * matches the click callback that CloudTransferAdapter takes, so adapter row clicks can reach
 * navigateToTransferDetails.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import kotlin.jvm.internal.FunctionReferenceImpl

import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType

// Bound reference to CloudTransferFragment.navigateToTransferDetails
class CloudTransferNavigateToTransferDetails(
        fragment: CloudTransferFragment
) : FunctionReferenceImpl(
        2,
        fragment,
        CloudTransferFragment::class.java,
        "navigateToTransferDetails",
        "navigateToTransferDetails(Lqa/vodafone/myvodafone/data/models/CloudTransferProductType;Lqa/vodafone/myvodafone/data/models/CloudTransferScreenType;)V",
        0
), Function2<CloudTransferProductType, CloudTransferScreenType, Unit> {

    /**
     * Passes both values, in the same order, to navigateToTransferDetails on the fragment given to
     * the constructor.
     */
    override fun invoke(p1: CloudTransferProductType, p2: CloudTransferScreenType) {
        (this.receiver as CloudTransferFragment).navigateToTransferDetails(p1, p2)
    }
}
