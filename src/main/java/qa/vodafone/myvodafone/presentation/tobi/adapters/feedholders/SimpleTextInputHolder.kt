/*
 * Shows the user's own message, setting its String payload as plain text.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed

class SimpleTextInputHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed, density: Float) {
        post.apply {

        itemView.findViewById<TextView>(R.id.tvChatbotCardSimpleUserInput).apply {

            // No HTML parsing happens here, so any markup shows literally. The cast throws if the
            // payload is not a String.
            text = (postPayload as String)
        }
        }
    }
}
