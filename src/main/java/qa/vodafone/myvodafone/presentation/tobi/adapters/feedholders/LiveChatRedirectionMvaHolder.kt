/*
 * Fills a live-chat redirection row in the chatbot feed from a LiveChatRedirection payload. It
 * sets the title, keeps the payload's customer info as the chat visitor along with its summary
 * text, and, only when the row is the feed's last item, hands off to the view model one second
 * later. The hand-off goes either to the web-view chat or to the other chat route, depending on
 * the deep-link flag.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.livechat.ChatVisitor
import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatRedirection
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class LiveChatRedirectionMvaHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {

    val applicationContext = MyVodafoneApp.getContext()
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext.assets, "fontAssets/vdf_regular.ttf")
    /**
     * Kept across binds of this recycled holder, so a post without customer info reuses the
     * previous visitor, or a default one.
     */
    var chatVisitor : ChatVisitor = ChatVisitor()
    fun bind(post: ChatbotPostFeed, position: Int) {
        // Throws ClassCastException for any other payload type, so only redirection posts may be
        // bound here.
        val data : LiveChatRedirection = post.postPayload as LiveChatRedirection

        itemView.findViewById<TextView>(R.id.tvChatRedirectionTitleLarge).apply {
            text = data.paramRedirectionText
        }

        data.paramCustomerInfo?.let {
            chatVisitor = it
            // This changes the payload's own visitor object, because it is held by reference and
            // not copied.
            chatVisitor.textSumary = data.paramRedirectionInfo?.paramTextSummary ?: ""
        }

        // With a null viewModel the comparison is false, so no redirect is scheduled.
        if(viewModel?.isViewInLastPositionOnFeed(position) == true){
            val liveChatCloseMessage = data.paramRedirectionInfo?.paramLiveChatCloseText ?: ""
            // open the live chat a second after the newest post is shown
            Handler().postDelayed({
                // Only an explicit false chooses the web view; a null flag or null redirection
                // info falls to the other chat route.
                if(data.paramRedirectionInfo?.paramDeepLink==false) {
                    viewModel?.redirectToChatWebView(chatVisitor, data.paramRedirectionInfo, liveChatCloseMessage)
                } else {
                    viewModel?.redirectToZopimChat(chatVisitor, liveChatCloseMessage)
                }
            }, 1000)
        }
    }


}
