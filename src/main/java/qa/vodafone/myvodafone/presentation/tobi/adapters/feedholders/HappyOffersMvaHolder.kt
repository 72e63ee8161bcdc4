/*
 * Binds a chatbot feed post that carries a happy-offers payload into a list row: a title, a
 * horizontal carousel of offer cards and an optional know-more button. The holder builds a new
 * carousel adapter on each bind and then hooks a callback into it, so a pick in the carousel
 * disables every card and marks all offers as clicked. The know-more button forwards its display
 * text and, when asked to, its action value to the view model.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig as AppConfigHolder
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.ChatbotPostFeed
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferResponse
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import qa.vodafone.myvodafone.presentation.tobi.adapters.HappyOffersCarouselRecyclerViewAdapter

/**
 * A null viewModel leaves the carousel and know-more taps with nowhere to send input, because
 * every call on it is null-safe.
 */
class HappyOffersMvaHolder constructor(itemView: View, private val viewModel: TobiViewModel?, private val isClickable: Boolean) : RecyclerView.ViewHolder(itemView) {
    val applicationContext = MyVodafoneApp.instance
    var btnListAdapter: HappyOffersCarouselRecyclerViewAdapter? = null
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.getAssets(), "fontAssets/vdf_regular.ttf")
    /**
     * Loaded once per holder and reused on each bind, so the carousel replays the same entry
     * animation every time it is filled.
     */
    val listAnimation: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_card_raise_alpha_fast)
    val stringRes = AppConfigHolder.getStrings()

    fun bind(post: ChatbotPostFeed, carouselPos: Int) {

        // The post must carry a HappyOfferResponse, since any other payload makes this cast throw
        // ClassCastException.
        val happyOffersResponse = post.postPayload as HappyOfferResponse

        val btnlistView: RecyclerView? = itemView.findViewById(R.id.rcChatbotHappyOffersItemList)
        val tvTitle: TextView = itemView.findViewById(R.id.tvChatbotCardHappyOfferNumbersTitle)
        val ivTitleIcon: ImageView = itemView.findViewById(R.id.clChatbotHappyOffersHeaderGiftIcon)
        val clKnowMoreBtnContainer: ConstraintLayout = itemView.findViewById(R.id.clHappyOffersKnowMoreBtn)
        val clKnowMoreTile: TextView = itemView.findViewById(R.id.tvHappyOffersKnowMoreBtnTitle)

        tvTitle.text = stringRes.getAndParseHtmlOrKey(happyOffersResponse.paramTitle.toString())
        ivTitleIcon.setImageResource( R.drawable.ic_all_rewards_white_mid )

        val displayMetrics = applicationContext.resources.displayMetrics
        // Each card takes 90% of the screen width, so 1080 px gives 972.0, which the adapter
        // receives as 972.
        val cardWidth = displayMetrics.widthPixels * 0.9 //in Pixels

        btnlistView?.apply {
            // With null elements the carousel is left as it was, and btnListAdapter keeps any
            // adapter from an earlier bind of this holder.
            happyOffersResponse.elements?.let {
                layoutManager = LinearLayoutManager(applicationContext,RecyclerView.HORIZONTAL, false)
                btnListAdapter = HappyOffersCarouselRecyclerViewAdapter(viewModel, it, this@HappyOffersMvaHolder.isClickable,cardWidth.toInt(),carouselPos)
                adapter = btnListAdapter
                layoutAnimation = listAnimation
                btnListAdapter?.notifyDataSetChanged()
                scheduleLayoutAnimation()
            }
        }


        // Once a carousel card is chosen, lock every card and mark its offer as clicked
        btnListAdapter?.onBlockCarouselClick = {
            btnListAdapter?.savedCarouselButton?.let {
                // Saved buttons are matched to offer elements by position, so pair n marks element
                // n as clicked.
                it.forEachIndexed { index,pair ->
                    pair.second.isEnabled = false
                    pair.second.isClickable = false
                    happyOffersResponse.elements?.get(index)?.isClicked = true
                }
            }

        }

        val buttons = happyOffersResponse.buttons
        if (!buttons.isNullOrEmpty()) {
            val knowMoreBtn = buttons[0]
            clKnowMoreBtnContainer.visibility = View.VISIBLE
            clKnowMoreTile.text = knowMoreBtn.paramDisplayActionValue
            clKnowMoreBtnContainer.setOnClickListener {
                // Only a concatenating button sends its action value. Any other button sends an
                // empty string beside its display text.
                val actionValue = if(knowMoreBtn.paramConcatenate)
                    knowMoreBtn.paramActionValue else String.empty()
                // No message goes out when the display value is null.
                knowMoreBtn.paramDisplayActionValue?.let { displayActionValue ->
                    viewModel?.buttonInputMessage(
                        displayActionValue, actionValue,
                    )
                }

            }

        } else {
            // Holders are reused, so a row without buttons must clear the visibility, listener and
            // text left by an earlier post.
            clKnowMoreBtnContainer.visibility = View.GONE
            clKnowMoreBtnContainer.setOnClickListener(null)
            clKnowMoreTile.text = String.empty()
        }
     }
}
