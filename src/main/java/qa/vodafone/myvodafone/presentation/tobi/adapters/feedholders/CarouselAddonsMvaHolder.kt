/*
 * Shows a chatbot post carrying add-on offers as a horizontal card carousel, and keeps the cards'
 * highlight state in step with the payload. On each bind, when the payload has elements, a fresh
 * adapter is created for the inner RecyclerView and its layout animation is replayed. Two
 * callbacks are then attached to the adapter. Both walk the adapter's savedCarouselButton list and
 * restyle each card's title and expiry text. They also write isClicked back into the matching
 * payload element, so selection is stored in the data and not only in the views.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.carousel.CarouselAddonsResponse
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.AddonsCarouselRecyclerViewAdapter

class CarouselAddonsMvaHolder(itemView: View,
                              private val viewModel: TobiViewModel?,
                              private val isClickable: Boolean) : RecyclerView.ViewHolder(itemView) {
    /**
     * Replaced on every bind where payload.elements is non-null; the click callbacks set later in
     * bind are attached to whichever adapter this holds.
     */
    var btnListAdapter: AddonsCarouselRecyclerViewAdapter? = null
    val applicationContext = MyVodafoneApp.getAppContext()
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_regular.ttf")
    /**
     * Loaded once per holder and replayed through scheduleLayoutAnimation on every bind, so cards
     * animate in again each time the row is bound.
     */
    val listAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)

    @SuppressLint("WrongConstant")
    fun bind(post: ChatbotPostFeed, addonCarouselPos : Int) {
        post.postPayload.let {
            // The cast throws ClassCastException for any other payload type, so this holder must
            // only receive carousel add-on posts.
            val payload = it as CarouselAddonsResponse
            itemView.findViewById<RecyclerView>(R.id.rcChatbotAddonsItemList)?.let {addonCarousel ->
                payload.elements?.let {
                    // Horizontal and not reversed: the first element appears at the start edge.
                    addonCarousel.layoutManager = LinearLayoutManager(addonCarousel.context, LinearLayoutManager.HORIZONTAL, false)
                    btnListAdapter = AddonsCarouselRecyclerViewAdapter(
                        viewModel,
                        it, isClickable, addonCarouselPos)
                    addonCarousel.adapter = btnListAdapter
                    addonCarousel.layoutAnimation = listAnimation
                    // Notifying before scheduleLayoutAnimation lets the new cards be laid out with
                    // the card raise animation.
                    btnListAdapter?.notifyDataSetChanged()
                    addonCarousel.scheduleLayoutAnimation()
                }
            }
            // Highlight the clicked add-on card and dim the others
            btnListAdapter?.onAddonCarouselClick = { clickedPos ->
                btnListAdapter?.savedCarouselButton?.forEachIndexed { index, pair ->
                    pair.second.isActivated = (clickedPos.first==index)
                    // Assumes index i in savedCarouselButton matches element i in the payload; get
                    // throws if the payload list is shorter than the saved card list.
                    payload.elements?.get(index)?.isClicked = (clickedPos.first==index)

                    val tvChatbotCardAddonsItemTitle = pair.second.findViewById<TextView>(R.id.tvChatbotCardAddonsItemTitle)
                    val tvChatbotCardAddonsItemExpire = pair.second.findViewById<TextView>(R.id.tvChatbotCardAddonsItemExpire)
                    // Example: for clickedPos.first == 2, card 2 gets a very dark title and a
                    // slightly dark expiry line, while every other card gets mva_gray for both.
                    val primaryColor = if(clickedPos.first==index){
                        tvChatbotCardAddonsItemTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.mva_gray_very_dark))
                        ContextCompat.getColor(applicationContext, R.color.mva_gray_bit_dark)
                    }else{
                        tvChatbotCardAddonsItemTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.mva_gray))
                        ContextCompat.getColor(applicationContext, R.color.mva_gray)
                    }
                    tvChatbotCardAddonsItemExpire.setTextColor(primaryColor)
                }
            }
            // Disable the whole carousel: every card is marked clicked and greyed out
            btnListAdapter?.onBlockCarouselClick = {
                btnListAdapter?.savedCarouselButton?.forEachIndexed { index, pair ->
                    pair.second.isActivated = false
                    // Unlike a single selection, this marks every element clicked while leaving no
                    // card activated, so all cards share the grey style.
                    payload.elements?.get(index)?.isClicked = true
                    val tvChatbotCardAddonsItemTitle = pair.second.findViewById<TextView>(R.id.tvChatbotCardAddonsItemTitle)
                    val tvChatbotCardAddonsItemExpire = pair.second.findViewById<TextView>(R.id.tvChatbotCardAddonsItemExpire)
                    tvChatbotCardAddonsItemTitle.setTextColor(ContextCompat.getColor(applicationContext, R.color.mva_gray))
                    tvChatbotCardAddonsItemExpire.setTextColor(ContextCompat.getColor(applicationContext, R.color.mva_gray))
                }
            }
        }
    }



}
