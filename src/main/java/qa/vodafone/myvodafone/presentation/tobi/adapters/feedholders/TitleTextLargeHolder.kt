/*
 * Binds a chatbot feed item whose payload is a plain string into a large title TextView, using the
 * regular custom font. The typeface is loaded from assets when the holder is created, and bind
 * throws ClassCastException if the payload is not a String.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed

class TitleTextLargeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val applicationContext: Context? = MyVodafoneApp.getAppContext()
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")

    fun bind(post: ChatbotPostFeed) {
        val largeTextTV =
            itemView.findViewById<TextView>(R.id.tvChatbotCardJourneyTitleLarge)
        largeTextTV.text = post.postPayload as String
        largeTextTV.typeface = typeCustomRegular
    }
}
