/*
 * Binds a chatbot feed post whose payload is a Response into a card with an optional title and a
 * horizontal, animated row of bubble buttons. bind shows the title views only when paramTitle is
 * set, then builds a new AddonsBubblesRecyclerViewAdapter from the buttons and registers two click
 * callbacks on it. Both callbacks walk the adapter's savedBubbleButton entries by index and write
 * isClicked back into response.buttons, so the choice is kept on the post model.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.utils.ChatbotButton
import qa.vodafone.myvodafone.data.models.chatbot.utils.Response
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.AddonsBubblesRecyclerViewAdapter

class BubblesMvaHolder(itemView: View, val viewModel: TobiViewModel?) :
    RecyclerView.ViewHolder(itemView) {
    var btnListAdapter: AddonsBubblesRecyclerViewAdapter? = null
    val applicationContext: Context = MyVodafoneApp.getAppContext()
    /**
     * Loaded from the app assets each time a holder is created, then reused for the title on every
     * bind.
     */
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val listAnimation: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)
    fun bind(post: ChatbotPostFeed, bubblesViewPos: Int) {
        // Throws ClassCastException if the post carries any other payload type.
        val response = post.postPayload as Response
        // When paramTitle is null, the title views are left untouched.
        response.paramTitle?.let {
            val tvCardListTitleWrapper: ConstraintLayout =
                itemView.findViewById(R.id.clChatbotCardlistTemplateTitle)
            val tvCardListTitle: TextView =
                itemView.findViewById(R.id.tvChatbotCardlistTemplateTitle)
            with(tvCardListTitle) {
                text = it
                typeface = typeCustomRegular
                visibility = View.VISIBLE
                tvCardListTitleWrapper.visibility = View.VISIBLE
            }
        }
        val btnListView = itemView.findViewById<RecyclerView>(R.id.rcChatbotAddonsList)
        response.buttons?.let {
            btnListView.layoutManager = LinearLayoutManager(btnListView.context, RecyclerView.HORIZONTAL, false)
            // A new adapter is built on each bind that has buttons, and it receives
            // bubblesViewPos.
            btnListAdapter = AddonsBubblesRecyclerViewAdapter(viewModel, it, bubblesViewPos)
            btnListView.adapter = btnListAdapter
            btnListView.layoutAnimation = listAnimation
            btnListAdapter?.notifyDataSetChanged()
            // Runs the layout animation set just above on the next layout pass.
            btnListView.scheduleLayoutAnimation() // To schedule animation
        }
        // pos.first is the selected index; with three bubbles and pos.first = 1, index 1 is
        // activated, darkened and marked clicked, while 0 and 2 are cleared and greyed.
        btnListAdapter?.setOnBubbleClick {
                pos ->
            btnListAdapter?.savedBubbleButton?.forEachIndexed { idx, item ->
                val chatbotCardAddonsIcon = item.second.findViewById<ImageView>(R.id.ivChatbotCardAddonsIcon)
                chatbotCardAddonsIcon?.isActivated = pos.first == idx
                // Assumes response.buttons is in the same order as savedBubbleButton.
                response.buttons?.get(idx)?.isClicked=pos.first==idx
                item.second.findViewById<TextView>(R.id.tvChatbotCardAddonsIconTitle).setTextColor((if (pos.first == idx) ContextCompat.getColor(applicationContext, R.color.mva_gray_very_dark)
                else ContextCompat.getColor(applicationContext, R.color.mva_gray)))
            }
        }
        // Deactivates and greys every bubble but marks every button as clicked.
        btnListAdapter?.setOnBlockBubbleClick {
            btnListAdapter?.savedBubbleButton?.forEachIndexed { idx, item ->
                val chatbotCardAddonsIcon = item.second.findViewById<ImageView>(R.id.ivChatbotCardAddonsIcon)
                chatbotCardAddonsIcon?.isActivated=false
                response.buttons?.get(idx)?.isClicked=true
                item.second.findViewById<TextView>(R.id.tvChatbotCardAddonsIconTitle).setTextColor(ContextCompat.getColor(applicationContext, R.color.mva_gray))
            }
        }
    }
}
