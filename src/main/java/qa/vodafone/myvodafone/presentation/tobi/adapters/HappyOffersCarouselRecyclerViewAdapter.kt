/*
 * Renders a list of offer elements as fixed-width cards in a RecyclerView, filling each card's
 * title, subtitle, description and single action button. On every bind the view model is asked
 * whether this carousel, identified by carouselPos, is the last view in the feed. If it is not,
 * the button is disabled and the block callback fires. Otherwise the button's enabled state
 * depends on whether any card in the list is already clicked. Bound cards in an active carousel
 * are recorded by position, and the view model's performOfferClick is pointed at the holder bound
 * most recently.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.chatbot.genericcarousel.HappyOfferElement
import qa.vodafone.myvodafone.presentation.tobi.TobiViewModel
import app.util.AppConfig as ConfigUtils

/**
 * Every card is given exactly width pixels. isClickable only decides whether the action listener
 * is attached; it does not enable or disable the button.
 */
class HappyOffersCarouselRecyclerViewAdapter (
    internal val viewModel: TobiViewModel?,
    internal val happyCardList: List<HappyOfferElement>,
    internal val isClickable: Boolean,
    internal val width : Int,
    val carouselPos: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    // Invoked when the carousel's buttons are blocked
    var onBlockCarouselClick: (() -> Unit)? = null
    // Context for loading the fonts
    val applicationContext = MyVodafoneApp.getAppContext()

    val stringRes = ConfigUtils.getStrings()

    // Screen density, or 1 when no context is available
    val density = applicationContext?.resources?.displayMetrics?.density ?: 1f

    // Get the custom fonts
    val typeCustomBold: Typeface = Typeface.createFromAsset(applicationContext?.assets, "fontAssets/vdf_bold.ttf")
    /**
     * Both typefaces are created once per adapter, when it is constructed, and all holders share
     * them instead of loading them on each bind.
     */
    val typeCustomRegular: Typeface = Typeface.createFromAsset(applicationContext?.assets,"fontAssets/vdf_regular.ttf")


    /**
     * Holds (position, itemView) pairs for cards bound while the carousel was active. Entries are
     * deduplicated by position, so the first view recorded for a position stays even after that
     * holder is recycled for another position.
     */
    var savedCarouselButton = mutableListOf<Pair<Int, View>>()

    inner class HappyOffersItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Gives code that only holds the view holder a way to reach the outer adapter's state and
        // callbacks.
        val adapter: HappyOffersCarouselRecyclerViewAdapter get() = this@HappyOffersCarouselRecyclerViewAdapter

        // Runs on every bind, including when a recycled holder is reused, so every view property
        // set here replaces whatever the previous card left behind.
        fun bind(cardItem: HappyOfferElement, position: Int) {
            // Get Main Container of Card
            val clChatbotCardHappyOffersSuccessContainerMain =
                itemView.findViewById<ConstraintLayout>(R.id.clChatbotHappyOffersSucessContainerMain)
            // New layout params replace the ones from inflation on each bind. The MATCH_PARENT
            // width is overwritten right away, leaving a fixed width and a height that wraps the
            // content.
            val lp =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            lp.width = width
            clChatbotCardHappyOffersSuccessContainerMain.layoutParams = lp
            // Get Title from card Item and Set the Typeface
            val tvChatbotCardHappyOffersTitle =
                itemView.findViewById<TextView>(R.id.tvChatbotCardHappyOffersTitle)
            tvChatbotCardHappyOffersTitle.typeface = typeCustomBold

            // Get SubTitle from card Item and Set the Typeface
            val tvChatbotCardHappyOffersSubTitle =
                itemView.findViewById<TextView>(R.id.tvChatbotCardHappyOffersSubTitle)
            tvChatbotCardHappyOffersSubTitle.typeface = typeCustomRegular

            // Get Description from card Item
            val tvChatbotCardHappyOffersDescription =
                itemView.findViewById<TextView>(R.id.tvChatbotCardHappyOffersDescription)

            val tvChatbotCardHappyOffersReadMore =
                itemView.findViewById<TextView>(R.id.tvChatbotCardHappyOffersReadMore)

            // Get Action Button from card Item and Set the Typeface
            val actionButton = itemView.findViewById<Button>(R.id.btnCardHappyOffersAccept)
            // description container
            val descriptionContainer =  itemView.findViewById<ConstraintLayout>(R.id.clChatbotHappyOffersDescription)
            actionButton.typeface = typeCustomBold
            // Set the Title in Happy Offers Card
            tvChatbotCardHappyOffersTitle.text = cardItem.paramTitle
            // Set the Sub Title in Happy Offers
            tvChatbotCardHappyOffersSubTitle.text = cardItem.paramSubtitle

            // Set the Read More in Happy Offers
            tvChatbotCardHappyOffersReadMore.text = "Read More"

            // Set the Description in Happy Offers Card
            cardItem.paramDescription?.let { tvChatbotCardHappyOffersDescription.text = it }

            // Update the card once the description has been laid out
            tvChatbotCardHappyOffersDescription.post(
                HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindInlinedLetLambda1(
                    this,
                    tvChatbotCardHappyOffersTitle,
                    tvChatbotCardHappyOffersSubTitle,
                    tvChatbotCardHappyOffersReadMore,
                    tvChatbotCardHappyOffersDescription,
                    actionButton,
                    cardItem,
                    position
                )
            )

            // Set the Action Button Text and Color from Card Item Button Array
            cardItem.buttons?.let { buttons ->
                for(item in buttons) {
                    // The same single button is rewritten on each pass through the loop, so the
                    // last element decides the result. For example, buttons [visible "Buy",
                    // hidden] leave the button GONE. If buttons is null, the button keeps whatever
                    // state the holder's previous card left.
                    actionButton.background = itemView.context.getDrawable(R.drawable.mva_btn_red_re)
                    // A null paramVisibleToUser fails the comparison with true, so the button is
                    // hidden.
                    if(item.paramVisibleToUser == true) {
                        actionButton.text = item.paramDisplayActionValue
                        actionButton.visibility = View.VISIBLE
                    }
                    else {
                        actionButton.visibility = View.GONE
                    }
                }
            }


            // Set OnClick Listener for Action Button
            if (viewModel != null && !viewModel.isViewInLastPositionOnFeed(carouselPos)) {
                // This runs once for every card bound in a non-last carousel, so
                // onBlockCarouselClick can fire several times for one carousel. A null viewModel
                // skips this branch.
                actionButton.isClickable = false
                actionButton.isEnabled = false
                onBlockCarouselClick?.let {
                    it()
                }
            } else {
                // The whole list is checked, not just this card. For example, if card 0 was
                // clicked, binding card 2 disables its button and also sets card 2's isClicked to
                // true.
                if (hasClicked(happyCardList)) {
                    actionButton.isClickable = false
                    actionButton.isEnabled = false
                    cardItem.isClicked = true
                } else {
                    actionButton.isClickable = true
                    actionButton.isEnabled = true
                }
                // Only cards in an active carousel are recorded here.
                val positionItem = Pair(position, itemView)
                if (!positionSaved(positionItem.first, savedCarouselButton)) {
                    savedCarouselButton.add(positionItem)
                }

                // Listener Logic
                if (isClickable) {
                    // When isClickable is false, no listener is set, but the button may still have
                    // been enabled above.
                    actionButton.setOnClickListener(
                        HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindInlinedLetLambda2(
                            cardItem,
                            this,
                            tvChatbotCardHappyOffersTitle,
                            tvChatbotCardHappyOffersSubTitle,
                            tvChatbotCardHappyOffersReadMore,
                            tvChatbotCardHappyOffersDescription,
                            actionButton,
                            cardItem,
                            position
                        )
                    )
                }
            }


            // This is reassigned on every bind, so the view model ends up holding the action
            // button of the holder bound last.
            viewModel?.let {
                it.performOfferClick = HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindClosure2(this, actionButton)
            }

            // The description listener is attached whether the carousel is blocked or not.
            descriptionContainer.setOnClickListener(
                HappyOffersCarouselRecyclerViewAdapterHappyOffersItemHolderBindClosure3(this, cardItem, position)
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatbot_feed_happy_offers_card_item, parent, false)
        return HappyOffersItemHolder(view)
    }

    /**
     * The cast relies on this adapter creating only HappyOffersItemHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HappyOffersItemHolder).bind(happyCardList[position], position)
    }


    override fun getItemCount(): Int {
        return happyCardList.size
    }

    /**
     * Returns true if any element has isClicked set. An empty list returns false. The loop checks
     * every element even after it finds a match.
     */
    fun hasClicked(list : List<HappyOfferElement>): Boolean{
        var isClicked = false
        for (listItem in list) {
            if (listItem.isClicked) {
                isClicked = listItem.isClicked
            }
        }
        return isClicked
    }

    /**
     * Does a linear scan and returns true if any pair's first value equals pos. An empty list
     * returns false.
     */
    fun positionSaved(pos: Int, list: MutableList<Pair<Int, View>>): Boolean{
        var hasSaved = false
        for (item in list){
            if (item.first == pos){
                hasSaved = true
            }
        }

        return hasSaved
    }

}
