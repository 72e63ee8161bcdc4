/*
 * Flips the clicked edit icon between active and inactive and ties the keyboard to that state:
 * activating opens the keyboard on the email field, and deactivating closes it.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import qa.vodafone.myvodafone.R

class EmailEditClickListener(
    private val layout: ConstraintLayout,
    private val holder: PaymentMvaHolder
) : View.OnClickListener
{
    override fun onClick(imgEdit: View)
    {
        if (!imgEdit.isActivated)
        {
            imgEdit.isActivated = !imgEdit.isActivated

            // When the icon becomes active, the keyboard is opened with focus only if the email
            // field does not already have focus.
            if (!layout.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).hasFocus())
            {
                holder.showKeyBoardWithFocus(layout.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail))
            }
        }
        else
        {
            imgEdit.isActivated = !imgEdit.isActivated
            // When the icon becomes inactive, the keyboard is closed only while the email field
            // holds focus.
            if (layout.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).hasFocus())
            {
                holder.closeKeyboard()
            }
        }
    }
}
