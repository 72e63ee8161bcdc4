/*
 * Reads how much space the amount label takes and passes it to a ProductTypeMarginRunnable posted
 * on the amount field, which turns it into that field's end padding.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.marginEnd
import qa.vodafone.myvodafone.R

class CloudTransferDetailsViewHolderSetProductTypeInlinedAlsoLambda1(
    val holder: CloudTransferDetailsViewHolder
) : Runnable {
    override fun run() {
        // Space taken by the amount label, reserved as end padding of the amount field
        val amountLabel = holder.itemView.findViewById<TextView>(R.id.txtCloudTransferAmountLabel)
        // Width is zero until the label has been laid out, so this has to run after layout. For
        // example, a 60px label with an 8px end margin gives 68.
        val productTypeWidth = amountLabel.width + amountLabel.marginEnd
        // If the row has no amount field, nothing is posted and the padding stays as it was.
        holder.itemView.findViewById<AppCompatEditText>(R.id.aetCloudTransferAmount)?.post(
            ProductTypeMarginRunnable(
                this,
                productTypeWidth
            )
        )
    }
}
