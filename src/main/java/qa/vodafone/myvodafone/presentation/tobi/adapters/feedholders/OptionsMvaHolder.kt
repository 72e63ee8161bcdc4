/*
 * Fills a chatbot card from a feed post whose payload is a show-more response. The card has an
 * optional header title, an optional global action button with an arrow, and a list of option
 * buttons. Each holder loads the app context, a regular typeface from assets and a layout
 * animation once, then reuses them on every bind. Button clicks send action values to the view
 * model and do nothing when it is null. The list height is computed by hand so that every option
 * row shows.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.core.strings.empty

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.showmore.ResponseShowMore
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.ShowMoreBtnListAdapter

class OptionsMvaHolder(itemView: View,
                       val viewModel: TobiViewModel?) : RecyclerView.ViewHolder(itemView) {
    val applicationContext = MyVodafoneApp.getAppContext()
    /**
     * Loaded once when the holder is constructed and applied to the global button on each bind.
     */
    val typeCustomRegular: Typeface =
        Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    val listAnimation =
        AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)


    fun bind(post: ChatbotPostFeed) {
        // Unchecked cast, so any other payload type throws ClassCastException here.
        val showMore = post.postPayload as ResponseShowMore
        showMore.paramTitle?.let {
            val clHeaderText =
                itemView.findViewById<ConstraintLayout>(R.id.clChatbotCardJourneyTitleLargeShowMore)
            val tvHeaderText =
                itemView.findViewById<TextView>(R.id.tvChatbotCardJourneyTitleLargeShowMore)

            tvHeaderText.text = it
            clHeaderText.visibility = View.VISIBLE
        }

        showMore.globalButtons?.let { globalBtn ->
            val tvGlobalButton = itemView.findViewById<TextView>(R.id.tvChatbotCardShowMoreGlobalBtn)
            val ivArrow = itemView.findViewById<ImageView>(R.id.ivChatbotCardShowMore)
            tvGlobalButton.text = globalBtn.paramDisplayActionValue
            tvGlobalButton.typeface = typeCustomRegular
            // Shown only when paramVisibleToUser is exactly true. A null or false value gives
            // GONE.
            tvGlobalButton.visibility =
                if (showMore.globalButtons?.paramVisibleToUser == true) View.VISIBLE else View.GONE
            // The arrow follows the button's visibility.
            ivArrow.visibility = tvGlobalButton.visibility
            tvGlobalButton.setOnClickListener {
                // When paramConcatenate is false, the view model gets an empty display text along
                // with the action value.
                val displayAction = if (globalBtn.paramConcatenate) {
                    globalBtn.paramDisplayActionValue
                } else {
                    String.empty()
                }
                viewModel?.buttonInputMessage(globalBtn.paramActionValue, displayAction)
            }
        }

        val lvOptionsMva = itemView.findViewById<ListView>(R.id.lvChatbotCardShowMoreList)
        showMore.buttons?.let {
            val adapter = ShowMoreBtnListAdapter(applicationContext,
                                                 it,
                                                 viewModel)
            lvOptionsMva.adapter = adapter
            lvOptionsMva.layoutAnimation = listAnimation
            // Size the list to fit all rows, using the first row's measured height
            val item = adapter.getView(0, null, lvOptionsMva)
            // Both specs 0 mean MeasureSpec.UNSPECIFIED, so the row reports its natural size.
            item.measure(0, 0)
            val totalHeight: Int = item.measuredHeight

            val par = lvOptionsMva.layoutParams
            // For example, a 48 px first row and 5 buttons give a 240 px list. This assumes every
            // row has the first row's height.
            par.height = totalHeight * adapter.count
            lvOptionsMva.layoutParams = par
            adapter.notifyDataSetChanged()
            // Replays the card-raise animation over the newly bound rows.
            lvOptionsMva.scheduleLayoutAnimation()
        }
    }
}
