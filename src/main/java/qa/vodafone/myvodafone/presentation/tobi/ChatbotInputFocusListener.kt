/*
 * Handles focus changes on the chatbot input: losing focus hides the keyboard, passes the typed
 * text to the view model with showUI false and clears the field; gaining focus scrolls the feed to
 * its last item.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R.id as ViewIds
import app.core.strings.empty

class ChatbotInputFocusListener(val input : AppCompatEditText, val fragment : ChatbotFeedFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus.not()) {
            fragment.closeKeyboard()
            fragment.getTobiViewModel()?.setInputMsg(input.text.toString(), showUI =  false)
            fragment.view?.findViewById<AppCompatEditText>(ViewIds.et_chatbot_input)?.setText(String.empty())
        } else {
            val totalItemCount = fragment.getRvChatBotFeedAdapter()?.itemCount?: 0
            // Guards against scrolling to position -1 when the feed is empty.
            if(totalItemCount > 0) {
                fragment.view?.findViewById<RecyclerView>(ViewIds.rvChatBotFeed)?.scrollToPosition(totalItemCount - 1)
            }
        }
    }
}
