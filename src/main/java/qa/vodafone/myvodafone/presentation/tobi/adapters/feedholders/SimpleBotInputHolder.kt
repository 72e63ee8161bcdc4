/*
 * Shows a bot message whose payload is an HTML string, rendered as styled text with tappable
 * links.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed

class SimpleBotInputHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed, density: Float) {
        post.apply {

        itemView.findViewById<TextView>(R.id.tvChatbotCardSimpleBotInput).apply {

            // Make links in the message clickable
            movementMethod = LinkMovementMethod.getInstance()

            // Html.fromHtml is deprecated from API 24. The suppression keeps the one-argument
            // form, and the cast throws if the payload is not a String.
            @Suppress("DEPRECATION")
            text = Html.fromHtml((postPayload as String))
        }
        }
    }
}
