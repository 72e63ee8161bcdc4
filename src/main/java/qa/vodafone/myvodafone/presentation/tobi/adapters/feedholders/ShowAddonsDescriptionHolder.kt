package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.carousel.CarouselAddonsResponse
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/** An add-on's details (SHOW_DESCRIPTION_TEMPLATE): its title, description and the button that sends its action. */
class ShowAddonsDescriptionHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed) {
        val addon = (post.postPayload as CarouselAddonsResponse).elements?.firstOrNull() ?: return
        itemView.findViewById<TextView>(R.id.tvChatbotCardAddonDetailsTitle).text = addon.paramTitle
        itemView.findViewById<TextView>(R.id.tvChatbotCardAddonDetailsDesc).text = addon.paramSubtitle
        itemView.findViewById<Button>(R.id.btnChatbotCardAddonDetails).apply {
            text = addon.paramDisplayActionValue
            setOnClickListener {
                addon.paramActionValue?.let {
                    viewModel?.buttonInputMessage(it, if (addon.paramConcatenate == true) addon.paramDisplayActionValue else String.empty())
                }
            }
        }
    }
}
