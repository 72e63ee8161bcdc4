/*
 * Handles a tap on an add-on product bubble in two steps. It reports the position, and the
 * adapter's button at that position, to onBubbleClick. Then it sends the constructor's button's
 * display value, with an optional action value, to the view model.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.View
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import app.core.strings.empty

class AddonProductHolderClickListener(
    private val holder: AddonsBubblesRecyclerViewAdapter.AddonProductHolder,
    private val position: Int,
    private val btn: ChatbotButton
) : View.OnClickListener {
    override fun onClick(it: View) {
        // This pair reads btnList by position rather than using btn. A null callback skips only
        // this step.
        holder.adapter.onBubbleClick?.invoke(Pair(position, holder.adapter.btnList.get(position)))
        // The action value is only sent when the button asks for it to be concatenated.
        val temp_input = if (btn.paramConcatenate == true) {
            btn.paramActionValue
        } else {
            String.empty()
        }
        val paramDisplayActionValue = btn.paramDisplayActionValue
        // Without a display value, no input message is sent.
        if (paramDisplayActionValue != null) {
            holder.adapter.viewModel?.buttonInputMessage(
                paramDisplayActionValue,
                temp_input
            )
        }
    }
}
