/*
 * Sets the chatbot input's end padding to the send button's width plus its end margin plus 5
 * pixels, for example 48 + 8 + 5 = 61, and keeps the other padding as it is.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.marginEnd
import qa.vodafone.myvodafone.R.id as ViewIds

class ChatbotStringsLayoutRunnable(private val fragment: ChatbotFeedFragment) : Runnable {

    override fun run() {
        val btnChatbotSendMsg = fragment.requireView()
                .findViewById<ImageView>(ViewIds.btnChatbotSendMsg)
        // Keeps the input text clear of the send button
        val paddingEnd = btnChatbotSendMsg.width + btnChatbotSendMsg.marginEnd + 5
        // Runs the change on the input's message queue, and is skipped if the fragment has no
        // view.
        fragment.view?.findViewById<AppCompatEditText>(ViewIds.et_chatbot_input)?.post {
            fragment.requireView().findViewById<AppCompatEditText>(ViewIds.et_chatbot_input).let {
                it.setPaddingRelative(it.paddingStart, it.paddingTop, paddingEnd, it.paddingBottom)
            }
        }
    }
}
