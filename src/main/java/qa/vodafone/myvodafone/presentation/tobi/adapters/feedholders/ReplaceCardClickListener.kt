/*
 * Handles the replace-card click only once. The view model's flag gates the click, and the first
 * click sets that flag, reports the replace action and hides the replace-card container.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import qa.vodafone.myvodafone.R

class ReplaceCardClickListener(
    private val thisRun: ConstraintLayout,
    private val holder: PaymentMvaHolder,
    private val cardNumber: String,
    private val listOfSavedPaymentMethods: List<*>
) : View.OnClickListener
{
    override fun onClick(it: View)
    {
        // With a null view model the check gives null, not false, so the click is ignored.
        if (holder.billViewModel?.isReplaceBtnClicked() == false)
        {
            holder.billViewModel!!.setReplaceBtnClicked(true)
            holder.billViewModel!!.onReplaceClick(true)
            thisRun.findViewById<ConstraintLayout>(R.id.paymentContainerReplaceCard).visibility = View.GONE
        }
    }
}
