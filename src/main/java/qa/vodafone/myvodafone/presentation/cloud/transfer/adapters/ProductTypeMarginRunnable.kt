/*
 * Sets the amount field's end padding to the width passed in plus 5 pixels, keeping its start, top
 * and bottom padding.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.adapters

import androidx.appcompat.widget.AppCompatEditText
import qa.vodafone.myvodafone.R

class ProductTypeMarginRunnable(
    val parent: CloudTransferDetailsViewHolderSetProductTypeInlinedAlsoLambda1,
    val relativeMarginEnd: Int
) : Runnable {
    override fun run() {
        val amountField = parent.holder.itemView.findViewById<AppCompatEditText>(R.id.aetCloudTransferAmount)
        // Relative padding keeps the reserved space on the end side, which is the left in
        // right-to-left layouts.
        amountField.setPaddingRelative(
            amountField.paddingStart,
            amountField.paddingTop,
            relativeMarginEnd + 5,
            amountField.paddingBottom
        )
    }
}
