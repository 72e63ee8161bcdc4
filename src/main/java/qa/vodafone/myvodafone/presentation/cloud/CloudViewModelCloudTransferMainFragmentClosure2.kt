/*
 * Acts as a no-argument factory that builds a new CloudTransferMainFragment through its
 * newInstance method every time it is invoked.
 */
package qa.vodafone.myvodafone.presentation.cloud

import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferMainFragment

object CloudViewModelCloudTransferMainFragmentClosure2 : (() -> CloudTransferMainFragment){
    override fun invoke(): CloudTransferMainFragment = CloudTransferMainFragment.newInstance()
}
