/*
 * Wraps a feed row whose view stays as inflated; bind takes a post but reads nothing from it.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed

class FeedFocusCatcherHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Nothing to bind for this holder.
    fun bind(post: ChatbotPostFeed) {
    }
}
