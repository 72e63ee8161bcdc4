/*
 * Click listener that fills a header number field from the number text on one card, switches the
 * arrow icon and passes the items container to the holder's animatedConstraint with true. Every
 * view and the holder are fixed at construction.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import qa.vodafone.myvodafone.R

class EditableDropdownMvaHolderBindInlinedLetLambda1(val card: View, val holder: EditableDropdownMvaHolder, val etChatbotNumberHeader: EditText, val numberInput: String,
                                                     val lleditableItemsContainer: LinearLayout, val btnArrowDown: ImageView, val position: Int)
: View.OnClickListener {

    // Copies the number shown on the card into the header field, then resets the arrow and animates the container.
    override fun onClick(it: View) {
        // Reads from the captured card, not from the clicked view passed in as it.
        val tvChatbotHappyOfferNumber = card.findViewById<TextView>(R.id.tvChatbotNumberText)
        // EditText.text takes an Editable, so the CharSequence is wrapped, and any spans it has
        // are kept.
        etChatbotNumberHeader.text = SpannableStringBuilder(tvChatbotHappyOfferNumber.text)
        btnArrowDown.setImageResource(R.drawable.ic_down_arrow_red)
        holder.animatedConstraint(lleditableItemsContainer, true)
    }
}
