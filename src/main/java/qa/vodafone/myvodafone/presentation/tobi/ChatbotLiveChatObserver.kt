/*
 * Handles live chat events by opening the payload's redirect link in the fragment's chat web view,
 * then sending the payload message 500 ms later through ChatbotLiveChatRunnable.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.os.Handler
import androidx.lifecycle.Observer
import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatWebPayload
import app.util.Event

class ChatbotLiveChatObserver constructor(@JvmField val fragment: ChatbotFeedFragment) : Observer<Event<LiveChatWebPayload>> {

    override fun onChanged(it: Event<LiveChatWebPayload>) {
        if(it.markHandled())
            return
        it.peekContent().run {
            paramRedirectionInfo?.run {
                // Without a redirect link, nothing is shown or sent.
                val redirectUrl = paramRedirectionLink?: return@run
                fragment.populateChatWebView(redirectUrl)
                Handler().postDelayed(ChatbotLiveChatRunnable(observer = this@ChatbotLiveChatObserver, event = it), 500)
            }
        }
    }
}
