package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * The add-on bubbles of BUBBLES_TEMPLATE: one bubble per button; a tap sends the button (see
 * [AddonProductHolderClickListener]). Once the card is no longer the newest post, its bubbles are blocked.
 */
class AddonsBubblesRecyclerViewAdapter(
    val viewModel: TobiViewModel?,
    val btnList: List<ChatbotButton>,
    private val bubblesViewPos: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onBubbleClick: ((Pair<Int, ChatbotButton>) -> Unit)? = null
    private var onBlockBubbleClick: (() -> Unit)? = null
    val savedBubbleButton = mutableListOf<Pair<Int, View>>()

    @JvmName("bubbleClickWith")
    fun setOnBubbleClick(listener: (Pair<Int, ChatbotButton>) -> Unit) {
        onBubbleClick = listener
    }

    fun setOnBlockBubbleClick(listener: () -> Unit) {
        onBlockBubbleClick = listener
    }

    inner class AddonProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: AddonsBubblesRecyclerViewAdapter get() = this@AddonsBubblesRecyclerViewAdapter

        fun bind(btn: ChatbotButton, position: Int) {
            itemView.findViewById<TextView>(R.id.tvChatbotCardAddonsIconTitle).text = btn.paramDisplayActionValue
            itemView.findViewById<ImageView>(R.id.ivChatbotCardAddonsIcon).isActivated = btn.isClicked
            if (savedBubbleButton.none { it.first == position }) savedBubbleButton.add(Pair(position, itemView))
            if (viewModel?.isViewInLastPositionOnFeed(bubblesViewPos) == false) {
                itemView.setOnClickListener(null)
                onBlockBubbleClick?.invoke()
            } else {
                itemView.setOnClickListener(AddonProductHolderClickListener(this, position, btn))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AddonProductHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_product_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddonProductHolder).bind(btnList[position], position)
    }

    override fun getItemCount() = btnList.size
}
