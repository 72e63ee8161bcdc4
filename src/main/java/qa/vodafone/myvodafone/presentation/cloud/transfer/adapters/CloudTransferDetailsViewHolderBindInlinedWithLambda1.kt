/*
 * Handles a tap on a transfer details row: it may report the member's msisdn, then clears focus
 * and opens the transfer layout.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.view.View
import qa.vodafone.myvodafone.data.models.CloudMemberData

class CloudTransferDetailsViewHolderBindInlinedWithLambda1(
    val member: CloudMemberData,
    val holder: CloudTransferDetailsViewHolder,
    val data: CloudMemberData
) : View.OnClickListener {

    override fun onClick(it: View) {
        // A tap on a row that is already open skips the callback, so it fires only when a row
        // opens.
        if (!member.isOpenTransferLayout)
            holder.onClick.invoke(member.msisdn)
        holder.clearFocusAndCloseKeyboard(false)
        holder.openTransferLayout()
    }
}
