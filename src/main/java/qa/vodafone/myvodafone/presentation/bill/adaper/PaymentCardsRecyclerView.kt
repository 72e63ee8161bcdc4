/*
 * A ConstraintLayout that turns a PaymentCardRecyclerObject into a horizontal list of
 * CreditCardHolder entries and publishes the user's choice through LiveData. setupPaymentCardList
 * refills the shared cards list and then posts a PaymentCardListRunnable. setUpUI builds an
 * adapter over that same list, routes item clicks to CardClickHandler and replays any stored
 * selectedPosition. onCardClicked activates the chosen card view, records the index, emits to both
 * LiveData streams and runs the validation callback. The enabled flag gates touches, and with more
 * than two cards a scroll listener drives a two-dot TabLayout.
 */
package qa.vodafone.myvodafone.presentation.bill.adaper

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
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
import app.util.AppConfig
import app.util.Event
import app.core.strings.empty
import qa.vodafone.myvodafone.util.extensions.hideKeyboard
import app.bill.adapter.CardClickHandler
import app.bill.adapter.PaymentCardRecyclerObject
import app.bill.adapter.PaymentCardsListAdapter

class PaymentCardsRecyclerView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    val stringRes: Map<String, String> = AppConfig.getStrings()
    /**
     * Index into cards of the chosen entry, or null for none; setupPaymentCardList does not reset
     * it, so setInitialValue can replay it against the refilled list.
     */
    var selectedPosition: Int? = null
    /**
     * setupPaymentCardList only ever sets this to true, when it had to fall back to the default
     * entries.
     */
    internal var getCardFailed = false
    private val _clickedCard = MutableLiveData<CreditCardHolder>()
    val clickedCard: LiveData<CreditCardHolder>
        get() = _clickedCard
    /**
     * Each click gets a new Event wrapper here, while clickedCard holds the bare holder.
     */
    private val _chatbotClickedCard = MutableLiveData<Event<CreditCardHolder>>()
    val chatbotClickedCard: LiveData<Event<CreditCardHolder>>
        get() = _chatbotClickedCard


    /**
     * Nullable but set to true in init; the touch listener reads it with !!, so it must never be
     * set back to null.
     */
    private var enabled: Boolean? = null
    private var paymentCardValidation: (() -> Unit)? = null


    /**
     * The list object handed to the adapter in setUpUI; setupPaymentCardList clears and refills it
     * in place rather than replacing it.
     */
    private var cards: MutableList<CreditCardHolder> = mutableListOf()
    val alSavedCards: List<CreditCardHolder> get() = cards
    private var myPaymentCardsListAdapter: PaymentCardsListAdapter? = null
    private val view: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var dotsTab: TabLayout
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private lateinit var progressBar: ProgressBar

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this layout itself, so view.width is this
        // layout's own width.
        view = inflater.inflate(R.layout.payment_cards_recycler_view, this, true)
        recyclerView = view.findViewById(R.id.recyclerViewPaymentRecyclerView)
        dotsTab = view.findViewById(R.id.tabLayoutSavedCardsDots)
        progressBar = view.findViewById(R.id.progressBarPaymentRecyclerView)
        // Stays visible until setUpUI finishes binding the adapter.
        progressBar.visibility = View.VISIBLE
        enabled = true
    }

    fun setupPaymentCardList(paymentCardRecyclerObject: PaymentCardRecyclerObject) {
        // Clearing first stops repeated calls from piling up entries; selectedPosition is kept.
        cards.clear()
        // When present, the balance entry is always index 0, ahead of every saved card.
        if (paymentCardRecyclerObject.hasCreditBalance) {

            val card = CreditCardHolder(
                String.empty(),
                String.empty(),
                false,
                PaymentCard.BALANCE,
                Type.BALANCE,
                String.empty(),
                String.empty(),
                String.empty(),
                String.empty()
            )
            cards.add(card)
        }


        // Every element is cast to PaymentCardResponse, so any other type throws
        // ClassCastException; a null token, lastFourDigits or typeToSend becomes "".
        paymentCardRecyclerObject.list.forEachIndexed { _, element ->
            val paymentCardResponse =
                element as PaymentCardResponse
            val token = paymentCardResponse.token ?: ""
            val lastFour = paymentCardResponse.lastFourDigits ?: ""
            val isFavourite = paymentCardResponse.isFavourite
            val paymentCard = when (paymentCardResponse.type) {
                Type.TOKEN -> PaymentCard.TOKEN
                // The match is exact and case-sensitive: "debit" gives DEBIT, while "Debit",
                // "credit" or null give CREDIT.
                Type.DEFAULT -> if (paymentCardResponse.typeToSend == "debit") PaymentCard.DEBIT else PaymentCard.CREDIT
                Type.ETOPUP -> PaymentCard.ETOPUP
                Type.EXTERNAL -> PaymentCard.EXTERNAL
                Type.BALANCE -> PaymentCard.BALANCE
            }
            val type = paymentCardResponse.type
            val typeToSend = paymentCardResponse.typeToSend ?: ""
            val icon = paymentCardResponse.icon
            val destinationURL = paymentCardResponse.destinationURL
            val name = paymentCardResponse.name
            val paymentCardHolder =
                CreditCardHolder(
                    token,
                    lastFour,
                    isFavourite,
                    paymentCard,
                    type,
                    typeToSend,
                    icon,
                    destinationURL,
                    name
                )
            cards.add(paymentCardHolder)
        }



        // No saved cards: offer the default credit and debit entries instead
        if (cards.isEmpty()) {
            // Empty means there was no balance entry and no saved cards.
            getCardFailed = true
            // i = 0 adds the credit entry and i = 1 the debit entry, so credit comes first; the
            // token is the enum name and the last-four field is "default".
            for (i in 0..1) {
                val defaultCard = if (i == 1) PaymentCard.DEBIT else PaymentCard.CREDIT
                val creditCardHolder = CreditCardHolder(
                    defaultCard.name,
                    "default",
                    false, defaultCard, Type.DEFAULT,
                    if (i == 1) "debit" else "credit",
                    "",
                    "",
                    if (i == 1) "Debit card" else "Credit card"


                )
                cards.add(creditCardHolder)
            }
        }
        // Posting defers the runnable to the view's message queue instead of running it inside
        // this call.
        view.post(PaymentCardListRunnable(paymentCardRecyclerObject, this))
    }

    /**
     * Builds a new layout manager and adapter on every call; the getCardFailed parameter, not the
     * field of the same name, goes to the adapter.
     */
    internal fun setUpUI(
        amount: String,
        canBuy: Boolean,
        isFirstTime: Boolean,
        isChangingTab: Boolean,
        feedback : (() -> Unit)?,
        getCardFailed : Boolean
    ) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        myPaymentCardsListAdapter = PaymentCardsListAdapter(
            cards, getViewContainerWidth(),
            amount, canBuy,feedback,getCardFailed
        )
        recyclerView.adapter = myPaymentCardsListAdapter
        // Stops one gesture from being split across two card views, so two cards cannot be pressed
        // at once.
        recyclerView.setMotionEventSplittingEnabled(false)

        // The zoom-in animation is set only here, which guarantees layoutAnimation is non-null
        // when its duration is read below.
        if (isFirstTime) {
            recyclerView.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(
                    recyclerView.context,
                    R.anim.layout_card_zoom_in
                )
        }
        recyclerView.visibility = View.VISIBLE
        myPaymentCardsListAdapter?.onItemClick = CardClickHandler(this)
        // With three or more entries, the dots and the scroll listener that moves them are
        // enabled.
        if (cards.size > 2) {
            setRecyclerViewScrollListener()
            dotsTab.visibility = View.VISIBLE
        } else {
            dotsTab.visibility = View.GONE
        }

        myPaymentCardsListAdapter?.notifyDataSetChanged()
        progressBar.visibility = View.GONE
        recyclerView.scrollToPosition(0)
        recyclerView.scheduleLayoutAnimation()
        if (selectedPosition != null) {
            // Restore the selection once the layout animation has finished
            val delay = if (isFirstTime) {
                recyclerView.layoutAnimation.animation.duration
            } else 0L
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    setInitialValue(canBuy, isChangingTab)
                }
            }, delay)
        }

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Swallows touches while the list is disabled
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                // Returning true intercepts every event, so no card receives touches while enabled
                // is false.
                return !enabled!!
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

    }

    /**
     * isInitialValue is true only when replayed from setInitialValue, which skips hiding the
     * keyboard and taking focus.
     */
    fun onCardClicked(cardClicked: Pair<Int, CreditCardHolder>, isInitialValue: Boolean = false) {
        if (!isInitialValue) {
            view.hideKeyboard()
            view.requestFocus()
        }
        // Activates exactly the card view whose index equals first and deactivates the rest;
        // nothing changes while savedCardsButton is null.
        myPaymentCardsListAdapter?.let { adapter ->
            adapter.savedCardsButton?.forEachIndexed { index, cardView ->
                cardView.isActivated = cardClicked.first == index
            }
        }
        selectedPosition = cardClicked.first
        // Both streams are written with value, so this must run on the main thread; the validation
        // callback runs last and sees the updated state.
        _clickedCard.value = cardClicked.second
        _chatbotClickedCard.value = Event(cardClicked.second)
        paymentCardValidation?.invoke()
    }

    /**
     * Example: a 1080 px layout with 16 px start and end margins on the list gives 1048; before
     * the first layout, width is 0 and the result is negative.
     */
    private fun getViewContainerWidth(): Int {
        var width = view.width
        val marginRightLeft =
            if (this.recyclerView.layoutParams is ViewGroup.MarginLayoutParams) {
                (this.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).marginStart + (this.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
            } else 0
        width -= marginRightLeft

        return width
    }

    fun isCardSelected(): Boolean = selectedPosition != null


    fun resetCardClicked() {
        selectedPosition = null
    }

    private fun setInitialValue(canBuy: Boolean, isChangingTab: Boolean) {
        // A stored selection is replayed unless the tab is changing, or canBuy is false and the
        // selection is index 0. For example, canBuy false with position 0 clears it and reruns
        // validation. An out-of-range position is neither replayed nor cleared.
        if ((canBuy || selectedPosition != 0) && !isChangingTab) {
            selectedPosition?.let { position ->
                if (position in cards.indices) {
                    onCardClicked(Pair(position, cards[position]), true)
                }
            }
        } else {
            selectedPosition = null
            paymentCardValidation?.invoke()
        }
    }

    fun setPaymentCardValidation(checkPaymentButtonValidations: () -> Unit) {
        paymentCardValidation = checkPaymentButtonValidations
    }

    /**
     * A setter despite its name: false makes the touch listener in setUpUI swallow all events.
     */
    fun isEnabled(state: Boolean) {
        enabled = state
    }

    private fun setRecyclerViewScrollListener() {
        scrollListener = (object : RecyclerView.OnScrollListener() {
            // Sums dx across callbacks; in RTL dx is negative, which is why abs is applied below.
            var scrolledDistance = 0.0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                myPaymentCardsListAdapter?.let { adapter ->
                    scrolledDistance += dx
                    // The maximum scroll offset: for example, 4 items of 500 px in a 1000 px list
                    // give 1000.
                    val totalRecyclerViewWidth =
                        adapter.itemCount * adapter.itemsWidth - recyclerView.width
                    // After scrolling 600 px in that example, progress is 0.6, which selects dot 1
                    // in LTR and dot 0 in RTL.
                    val scrollProgress = abs(scrolledDistance) / totalRecyclerViewWidth
                    dotsTab.setScrollPosition(
                        if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                            if (scrollProgress >= 0.5)
                                0
                            else
                                1
                        } else {
                            if (scrollProgress >= 0.5)
                                1
                            else
                                0
                        },
                        0f,
                        true
                    )
                }
            }
        })
        recyclerView.addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
    }

}
