/*
 * Records a one-time save-card decision. The view model flag blocks repeated decisions, the
 * buttons stop taking clicks, the tapped button's label is shown as the user's reply, and the
 * decision goes to the view model.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import qa.vodafone.myvodafone.R

class SaveCardNegativeClickListener(
    private val thisRun: ConstraintLayout,
    private val inputButtonText: TextView,
    private val inputButtonTextContainer: ConstraintLayout,
    private val holder: PaymentMvaHolder
) : View.OnClickListener
{
    override fun onClick(it: View)
    {
        val button = it as Button

        // A null view model makes this comparison fail, so nothing runs; the `!!` calls below
        // depend on this check.
        if (holder.billViewModel?.isSaveCardDecisionClicked() == false)
        {
            holder.billViewModel!!.setSaveCardDecisionClicked(true)
            (it as Button).isClickable = false
            thisRun.findViewById<Button>(R.id.btnChatbotSaveCreditNegative).isClickable = false

            // The reply bubble and its container are shown with the exact label that was tapped,
            // and focus is moved to the container.
            inputButtonText.text = (it as Button).text
            inputButtonText.visibility = View.VISIBLE
            inputButtonTextContainer.visibility = View.VISIBLE
            inputButtonTextContainer.findFocus()
            inputButtonTextContainer.requestFocus()

            // The first argument is true in this listener, and the tapped label is passed as text.
            holder.billViewModel!!.onSaveCardDecision(true, (it as Button).text.toString())

        }
    }
}
