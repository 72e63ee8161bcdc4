/*
 * Shows a closed-conversation message. bind casts the post payload to ClosedMessage and copies its
 * label, name, message and timestamp into four TextViews, with the name in a bold font. Both
 * typefaces are loaded from app assets once for each holder instance.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.myconversation.chathistory.ClosedMessage
import qa.vodafone.myvodafone.presentation.tobi.ChatbotFeedViewModel
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

class ClosedConversationMessageMvaHolder(
    itemView: View,
    val viewModel: TobiViewModel?,
    val billViewModel: ChatbotFeedViewModel?
) : RecyclerView.ViewHolder(itemView) {
    val applicationContext = MyVodafoneApp.getAppContext()
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")

    fun bind(post: ChatbotPostFeed) {
        // The cast throws ClassCastException if the post holds any other payload type.
        val data = post.postPayload as ClosedMessage
        itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgLabel).text = data.label
        itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgName).text = data.name
        // Set on every bind, so a recycled view always shows the name in bold, whatever styling it
        // had before.
        itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgName).typeface= typeCustomBold
        itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgText).text = data.message
        itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgTimestamp).text = data.timestamp
    }


}
