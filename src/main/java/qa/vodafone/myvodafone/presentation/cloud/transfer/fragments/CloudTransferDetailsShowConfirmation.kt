/*
 * Wraps a CloudTransferDetailsFragment as a function taking OneTimeTransferData, so
 * showConfirmation can be handed over as a callback that still runs on that fragment.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import kotlin.jvm.internal.FunctionReferenceImpl

import qa.vodafone.myvodafone.data.models.OneTimeTransferData

// Bound reference to CloudTransferDetailsFragment.showConfirmation
class CloudTransferDetailsShowConfirmation(
        fragment: CloudTransferDetailsFragment
) : FunctionReferenceImpl(
        1,
        fragment,
        CloudTransferDetailsFragment::class.java,
        "showConfirmation",
        "showConfirmation(Lqa/vodafone/myvodafone/data/models/OneTimeTransferData;)V",
        0
), Function1<OneTimeTransferData, Unit> {

    /**
     * Forwards the transfer data to showConfirmation on the fragment the constructor stored as
     * receiver.
     */
    override fun invoke(p1: OneTimeTransferData) {
        (this.receiver as CloudTransferDetailsFragment).showConfirmation(p1)
    }
}
