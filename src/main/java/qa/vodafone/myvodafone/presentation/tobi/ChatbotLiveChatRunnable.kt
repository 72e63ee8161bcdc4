/*
 * Posted by ChatbotLiveChatObserver, it sends the event's message, or an empty string if null, to
 * the view model with showUI true.
 */
package qa.vodafone.myvodafone.presentation.tobi

import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatWebPayload
import app.util.Event

class ChatbotLiveChatRunnable(val observer: ChatbotLiveChatObserver, private val event: Event<LiveChatWebPayload>) : Runnable {

    override fun run() {
        observer.fragment.getTobiViewModel()?.setInputMsg(event.peekContent().message ?: "", showUI =  true)
    }
}
