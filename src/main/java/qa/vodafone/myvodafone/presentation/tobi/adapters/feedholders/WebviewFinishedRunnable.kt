/*
 * Shows the webview-finished message container. If the shared payment flag is true when this runs,
 * it also asks the holder to display the receipt.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.jvm.internal.Ref

import qa.vodafone.myvodafone.R

class WebviewFinishedRunnable(
    private val thisRun: ConstraintLayout,
    private val holder: PaymentMvaHolder,
    private val isPaymentSuccess: Ref.BooleanRef
) : Runnable
{
    override fun run()
    {
        thisRun.findViewById<ConstraintLayout>(R.id.paymentContainerWebviewFinishedMessage).run()
        {
            visibility = View.VISIBLE
        }
        // The flag is a Ref.BooleanRef, so its value is read when run executes, not when this
        // runnable was created.
        if(isPaymentSuccess.element)
        {
            holder.displayReceipt()
        }
    }
}
