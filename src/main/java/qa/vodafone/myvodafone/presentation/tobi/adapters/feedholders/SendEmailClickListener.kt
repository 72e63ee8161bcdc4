/*
 * Handles the send-email confirmation once. The view model flag blocks repeats, the email field is
 * locked, and focus and keyboard are dropped. The answer container then shows the button text, the
 * receipt request is reported, and focus is redirected.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import qa.vodafone.myvodafone.R

class SendEmailClickListener(
val thisApply : Button,
private val sendReceiptAnswerText: ConstraintLayout?,
private val holder: PaymentMvaHolder
) : View.OnClickListener
{
    override fun onClick(it: View)
    {
if (holder.billViewModel?.isSendEmailClicked() == false)
{
    holder.billViewModel?.setSendEmailClicked(true)
    holder.blockEmailEditText()
    it.clearFocus()
    holder.chatbotFeedFragment?.closeKeyboard()

    // If the container is null, the display, report and redirect are all skipped, but the flag
    // stays set.
    sendReceiptAnswerText?.run {
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPaymentSimpleUserInputSendEmail)?.text = thisApply.text
        holder.billViewModel!!.onSendReceiptClicked(false)
        holder.redirectFocus(sendReceiptAnswerText)
    }
}
}}
