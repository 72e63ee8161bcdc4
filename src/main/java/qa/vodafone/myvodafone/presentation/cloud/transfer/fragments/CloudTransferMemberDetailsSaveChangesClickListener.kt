/*
 * A dialog click listener, shared as one object, whose click does nothing whichever button is
 * pressed.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.content.DialogInterface

object CloudTransferMemberDetailsSaveChangesClickListener : DialogInterface.OnClickListener {
    // Intentionally left empty
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
