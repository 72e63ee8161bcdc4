/*
 * Wraps a CloudTransferDetailsFragment as a one-argument String function, so
 * getMemberTransferValue can be passed wherever a (String) -> Unit callback is expected.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CloudTransferDetailsFragment.getMemberTransferValue
class CloudTransferDetailsMemberTransferValue(
        fragment: CloudTransferDetailsFragment
) : FunctionReferenceImpl(
        1,
        fragment,
        CloudTransferDetailsFragment::class.java,
        "getMemberTransferValue",
        "getMemberTransferValue(Ljava/lang/String;)V",
        0
), Function1<String, Unit> {

    /**
     * Casts the stored receiver back to the fragment and forwards the string unchanged.
     */
    override fun invoke(p1: String) {
        (this.receiver as CloudTransferDetailsFragment).getMemberTransferValue(p1)
    }
}
