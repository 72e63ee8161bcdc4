package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.showmore.ResponseShowMore
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.ShowMoreBtnListAdapter

/** The bot's buttons (BUTTONS_TEMPLATE): a title and one row per button; a tap sends the button's action to the bot. */
class ButtonsMvaHolder(itemView: View, val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {

    fun bind(post: ChatbotPostFeed, position: Int) {
        val buttons = post.postPayload as ResponseShowMore
        itemView.findViewById<TextView>(R.id.tvChatbotCardButtonsTitle).apply {
            text = buttons.paramTitle
            visibility = if (buttons.paramTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val list = itemView.findViewById<ListView>(R.id.lvChatbotCardButtonsList)
        val adapter = ShowMoreBtnListAdapter(itemView.context, buttons.buttons.orEmpty(), viewModel)
        list.adapter = adapter
        if (adapter.count > 0) {
            val row = adapter.getView(0, null, list)
            row.measure(0, 0)
            list.layoutParams = list.layoutParams.apply { height = row.measuredHeight * adapter.count }
        }
    }
}
