package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.strings.empty
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel

/**
 * The add-on tiles of CLICKABLETILECAROUSEL / NON_CLICKABLETILECAROUSEL: title and validity per add-on; a tap on a
 * clickable tile sends its action to the bot. Once the card is no longer the newest post, its tiles are blocked.
 */
class AddonsCarouselRecyclerViewAdapter(
    val viewModel: TobiViewModel?,
    val elements: List<ChatbotButton>,
    private val isClickable: Boolean,
    private val carouselPos: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onAddonCarouselClick: ((Pair<Int, ChatbotButton>) -> Unit)? = null
    var onBlockCarouselClick: (() -> Unit)? = null
    val savedCarouselButton = mutableListOf<Pair<Int, View>>()

    inner class AddonTileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(addon: ChatbotButton, position: Int) {
            itemView.findViewById<TextView>(R.id.tvChatbotCardAddonsItemTitle).text = addon.paramTitle ?: addon.paramDisplayActionValue
            itemView.findViewById<TextView>(R.id.tvChatbotCardAddonsItemExpire).text = addon.paramSubtitle
            itemView.isActivated = addon.isClicked
            if (savedCarouselButton.none { it.first == position }) savedCarouselButton.add(Pair(position, itemView))
            if (!isClickable) return
            if (viewModel?.isViewInLastPositionOnFeed(carouselPos) == false) {
                itemView.setOnClickListener(null)
                onBlockCarouselClick?.invoke()
                return
            }
            itemView.setOnClickListener {
                onAddonCarouselClick?.invoke(Pair(position, addon))
                val action = if (addon.paramConcatenate == true) addon.paramActionValue else String.empty()
                addon.paramDisplayActionValue?.let { viewModel?.buttonInputMessage(it, action) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AddonTileHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_addons_item_card, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddonTileHolder).bind(elements[position], position)
    }

    override fun getItemCount() = elements.size
}
