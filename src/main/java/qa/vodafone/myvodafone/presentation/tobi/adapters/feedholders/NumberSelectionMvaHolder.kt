package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.numberselection.NumbersMvaTemplate
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/** Pick one of the user's numbers (NUMBERSELECTION_TEMPLATE): the picked number goes back to the bot. */
class NumberSelectionMvaHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed, position: Int) {
        val numbers = post.postPayload as NumbersMvaTemplate
        itemView.findViewById<TextView>(R.id.tvChatbotNumbersTitle).text = numbers.paramTitle
        itemView.findViewById<TextView>(R.id.tvChatbotNumbersSubtitle).text = numbers.paramSubtitle
        val container = itemView.findViewById<LinearLayout>(R.id.llChatbotNumbersContainer)
        container.removeAllViews()
        numbers.buttons?.filter { it.paramVisibleToUser }?.forEach { number ->
            val card = LayoutInflater.from(itemView.context).inflate(R.layout.chatbot_feed_editable_numbers_card_item, container, false)
            card.findViewById<TextView>(R.id.tvChatbotNumberText).text = number.paramDisplayActionValue
            card.setOnClickListener {
                viewModel?.buttonInputMessage(number.paramActionValue,
                    if (number.paramConcatenate) number.paramDisplayActionValue else String.empty())
            }
            container.addView(card)
        }
    }
}
