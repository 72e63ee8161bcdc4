/*
 * Shows saved payment cards in a horizontal list with a dot indicator and a progress bar, all
 * inflated into this layout. setupPaymentCardList turns each PaymentCardResponse into a
 * CreditCardHolder and then posts the adapter setup, so that the measured width is known when the
 * adapter is built. A click on a card activates that card's button, deactivates the others and
 * publishes the card through clickedCard. When there are more than three cards, a scroll listener
 * moves the dot selection between two positions.
 */
package qa.vodafone.myvodafone.presentation.bill.adaper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.utils.view.ViewUtils

class ReplacementCardsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    /**
     * Cleared and refilled on each setup call. The adapter receives this same list instance.
     */
    private var listOfSavedPaymentMethods: MutableList<CreditCardHolder> = mutableListOf()
    private var recyclerViewScrollListener: RecyclerView.OnScrollListener? = null
    private var myPaymentCardsListAdapter: ReplacementCardsListAdapter? = null
    private var recyclerView: RecyclerView
    private var dotsTab: TabLayout
    private var progressBar: ProgressBar
    private var rootView: View
    /**
     * Only this view writes the value. Callers observe it through the read-only clickedCard.
     */
    private val clickedCardData =  MutableLiveData<CreditCardHolder>()
    val clickedCard: LiveData<CreditCardHolder>
        get() {
            return clickedCardData
        }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.payment_cards_recycler_view, this, true)
        recyclerView = rootView.findViewById(R.id.recyclerViewPaymentRecyclerView)
        dotsTab = rootView.findViewById(R.id.tabLayoutSavedCardsDots)
        progressBar = rootView.findViewById(R.id.progressBarPaymentRecyclerView)
        // Stays visible until the posted setup in setupPaymentCardList hides it.
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Gives the width left for cards, for example 400 − (16 + 16) = 368. Before layout the root
     * width is still 0, so the adapter is only built inside the post.
     */
    private fun getViewContainerWidth(): Int {
        val parentWidth = rootView.width
        val leftMargin = recyclerView.marginStart
        val rightMargin = recyclerView.marginEnd
        return parentWidth - (leftMargin + rightMargin)
    }

    fun setupPaymentCardList(list: List<PaymentCardResponse>) {
        listOfSavedPaymentMethods.clear()
        // Null token, lastFourDigits and typeToSend all become empty strings.
        list.forEachIndexed { index, cardGotIndex ->
            listOfSavedPaymentMethods.add(
                CreditCardHolder(
                    token = cardGotIndex.token ?: "",
                    lastNumbers = cardGotIndex.lastFourDigits ?: "",
                    isFavourite = cardGotIndex.isFavourite,
                    cardType = when (cardGotIndex.type) {
                        Type.EXTERNAL -> PaymentCard.EXTERNAL
                        Type.TOKEN -> PaymentCard.TOKEN
                        Type.BALANCE -> PaymentCard.BALANCE
                        Type.ETOPUP -> PaymentCard.ETOPUP
                        // Only an exact "debit" gives DEBIT. Any other typeToSend, null included,
                        // gives CREDIT.
                        Type.DEFAULT -> {
                            if (cardGotIndex.typeToSend == "debit") PaymentCard.DEBIT else PaymentCard.CREDIT
                        }
                    },
                    type = cardGotIndex.type,
                    typeToSend = cardGotIndex.typeToSend ?: "",
                    icon = cardGotIndex.icon,
                    destinationURL = cardGotIndex.destinationURL,
                    name = cardGotIndex.name
                )
            )
        }
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Runs after the pending layout pass, so rootView.width holds a measured value when the
        // adapter is created.
        rootView.post {
            myPaymentCardsListAdapter = ReplacementCardsListAdapter(listOfSavedPaymentMethods, getViewContainerWidth())
            recyclerView.adapter = myPaymentCardsListAdapter
            recyclerView.isMotionEventSplittingEnabled = false
            val animationController = AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_card_zoom_in)
            recyclerView.layoutAnimation = animationController
            recyclerView.visibility = View.VISIBLE
            myPaymentCardsListAdapter?.onItemClick = setAdapterOnClickHandle()
            // With three or fewer cards no scroll listener is added and the dots are hidden.
            if (listOfSavedPaymentMethods.size > 3) {
                setRecyclerViewScrollListener()
                dotsTab.visibility = View.VISIBLE
            } else {
                dotsTab.visibility = View.GONE
            }
            myPaymentCardsListAdapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
            progressBar.visibility = View.GONE
            recyclerView.scrollToPosition(0)
        }
    }


    private fun setRecyclerViewScrollListener() {
        recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {
            // Sums every dx since the listener was added. The absolute value is used so scrolling
            // direction does not make it negative.
            var scrolled = 0.0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val myAdapter: ReplacementCardsListAdapter = myPaymentCardsListAdapter ?: return
                scrolled += dx.toDouble()
                val myScroll: Double = abs(scrolled)
                // This is the scrollable distance. For example, 5 items of 300 px in a 1000 px
                // view gives 500. A scroll of 260 then gives a fraction of 0.52, which selects dot
                // 1 in left-to-right layouts.
                val listSizeWidthSum: Double = ((myAdapter.itemCount * myAdapter.getItemsWidth) - recyclerView.width).toDouble()
                val fraction = myScroll / listSizeWidthSum
                // In right-to-left layouts the comparison is inverted, so the same fraction
                // selects the other dot.
                val isRightToLetLayout = context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
                // Past half of the scrollable width the second dot is selected (mirrored for RTL)
                val swipeRight = if (isRightToLetLayout) !(fraction >= 0.5) else fraction >= 0.5
                dotsTab.setScrollPosition(if (swipeRight) 1 else 0, 0f, true)
            }
        }
        recyclerView.addOnScrollListener(recyclerViewScrollListener as RecyclerView.OnScrollListener)
    }

    /**
     * The pair holds the clicked position and its card. Each button is activated only when its
     * index matches that position.
     */
    private fun setAdapterOnClickHandle(): (Pair<Int, CreditCardHolder>) -> Unit =
        { cardClicked ->
            ViewUtils.hideKeyboard(rootView)
            myPaymentCardsListAdapter?.savedCardsButton?.forEachIndexed { index, button ->
                button.isActivated = cardClicked.first == index
            }
            clickedCardData.value = cardClicked.second
        }
    /**
     * True only after a clicked card with non-empty lastNumbers has been published. It is false
     * before any click.
     */
    val isCardClidked: Boolean
        get() {
            return !clickedCard.value?.lastNumbers.isNullOrEmpty()
        }

}
