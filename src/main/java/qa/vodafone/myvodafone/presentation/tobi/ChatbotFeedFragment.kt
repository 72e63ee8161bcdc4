/*
 * Shows a chatbot conversation feed in a RecyclerView, with a text input, a send button, an info
 * pop-up card and a live chat web view that takes the feed's place when opened. onViewCreated runs
 * setup in a fixed order (UI, strings, buttons, observers, then the adapter) and then starts the
 * page transition animation supplied by TobiViewModel. Most behaviour is driven by one-shot
 * LiveData events from three sources: TobiViewModel, scoped to the activity; ChatbotFeedViewModel,
 * scoped to this fragment; and the activity's base view model. A global layout listener compares
 * the visible window frame with the root view height to track the soft keyboard and keep the
 * newest message in view.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.presentation.tobi.adapters.ChatbotFeedRecyclerViewAdapter
import app.core.strings.empty
import app.core.strings.getValueOrKey

/**
 * Passes itself to helper classes (the typing and live chat observers, the input focus listener,
 * the feed adapter and a layout runnable) and exposes its view model and adapter through public
 * getters.
 */
class ChatbotFeedFragment : BaseFragment() {

    /**
     * Flipped by the keyboard layout listener: set to false when the covered bottom area is under
     * 15% of the screen height while this was true, and set back to true on any other change of
     * that area.
     */
    private var isKeyboardClose: Boolean = true
    private var isEditTextClicked: Boolean = false
    /**
     * Obtained from the hosting activity in onCreateView, so other fragments of the same activity
     * share it; it is null before then, which is why every call on it is null-safe.
     */
    private var tobiViewModel: TobiViewModel? = null
    private lateinit var typeCustomBold: Typeface
    private lateinit var typeCustomRegular: Typeface
    /**
     * Scoped to this fragment, so it is recreated along with it.
     */
    private var chatbotViewModel: ChatbotFeedViewModel? = null
    private var isRtl: Boolean = false
    private var rvChatBotFeedAdapter: ChatbotFeedRecyclerViewAdapter? = null
    /**
     * Baseline height of the covered bottom strip; because it starts at 0, a first measurement of
     * 0 changes nothing.
     */
    private var baseKeypadHeight = 0
    /**
     * Full root view height, or 0 when there is no activity window.
     */
    private var screenHeight = 0
    /**
     * Assigned near the end of setupObservers, after the observer that adds and removes it has
     * been registered; reading it before assignment would throw.
     */
    private lateinit var keyBoartTreeObserver: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Reused buffer that getScreenSize refills on each call.
     */
    private var visibleFrame = Rect()

    companion object {
        fun newInstance(): ChatbotFeedFragment {
            return ChatbotFeedFragment()
        }
    }

    /**
     * Passing true shows the web view and hides the feed, and false does the reverse; the state is
     * also recorded in the view model so that back handling can ask isLiveChatWebOpen.
     */
    private fun setLiveChatWebVisibility(visibility: Boolean) {
        tobiViewModel?.setLiveChatVisibility(visibility)

        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).run { this.visibility = if (!visibility) View.VISIBLE else View.GONE }
        requireView().findViewById<WebView>(R.id.wvLiveChatWeb).run { this.visibility = if (!visibility) View.GONE else View.VISIBLE }
    }

    /**
     * Swaps the feed with the info card in the same way, but records nothing in the view model.
     */
    private fun setPopUpInfoCardVisibility(visibility: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).run { this.visibility = if (!visibility) View.VISIBLE else View.GONE }
        requireView().findViewById<ConstraintLayout>(R.id.clBackgroundLayoutInfo).run { this.visibility = if (!visibility) View.GONE else View.VISIBLE }
    }


    /**
     * visibleFrame receives the part of the window not covered by system UI such as the keyboard,
     * and screenHeight receives the full root height; the keyboard listener works from the
     * difference between the two.
     */
    private fun getScreenSize() {
        val screenRect: View? = activity?.window?.decorView
        screenRect?.getWindowVisibleDisplayFrame(visibleFrame)
        screenHeight = screenRect?.rootView?.height ?: 0

    }

    /**
     *   Loading our custom fonts here.
     */
    private fun loadCustomTypeFaces() {
        // createFromAsset throws if the font asset is missing.
        typeCustomBold = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_bold.ttf")
        typeCustomRegular = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_regular.ttf")
    }

    /**
     *   Here we customize our page UI elements such as BackButton behavior
     */
    override fun setupUI() {
        loadCustomTypeFaces()
        baseActivityViewModel?.isBackButtonVisible(true)
        // First measurement, so the size fields hold real values before any layout callback fires.
        getScreenSize()

    }

    /**
     *   Here we set our texts
     */
    override fun setupStrings() {
        // Posted so that the adjustment runs after the button has been laid out and measured.
        requireView().findViewById<ImageView>(R.id.btnChatbotSendMsg).post {
            adjustSendButtonHeight()
        }

        requireView().findViewById<AppCompatEditText>(R.id.et_chatbot_input).run {
            hint = stringRes.getValueOrKey("labeeb.something")

        }
    }

    /**
     * We have handler for onClickListener for Back button here
     */
    private fun onBackBtnCLicked() {
        tobiViewModel?.let {
            // The slide direction follows the view model's RTL flag; replaceLandpage runs only in
            // onAnimationEnd, so the slide-out finishes before the page is replaced.
            val backButtonTransitionAnimation = AnimationUtils.loadAnimation(context, if (it.isDirectionRTL()) {
                R.anim.slide_to_start_side
            } else {
                R.anim.slide_to_end_side
            })
            backButtonTransitionAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    tobiViewModel?.replaceLandpage()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            requireView().findViewById<ConstraintLayout>(R.id.clChatbotFeedMainContainer).startAnimation(backButtonTransitionAnimation)
        }


    }

    /**
     *   Here we set our event listeners for the different onClick,OnTouch,etc... events which can happen to user interactive UI elements
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setupButtons() {
        // Sends only when a cached message exists; otherwise it just moves focus to the feed.
        requireView().findViewById<ImageView>(R.id.btnChatbotSendMsg).setOnClickListener {
            if (tobiViewModel?.hasMessageInCacheFromEditable() == true) {
                tobiViewModel?.sendCachedMessageFromEditable()
                // Focus moves to the button before the keyboard closes, so the input loses focus.
                requireView().findViewById<ImageView>(R.id.btnChatbotSendMsg).requestFocus()
                closeKeyboard()
            } else
                requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).requestFocus()
        }
        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).setOnClickListener {
            tobiViewModel?.clearEditTextClick()
            it.requestFocus()
        }
        // Reacts only to ACTION_DOWN, so each touch clears the input-click state once; returning
        // false from interception leaves scrolling and item clicks working.
        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).addOnItemTouchListener(object : RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if(e.action == MotionEvent.ACTION_DOWN){
                    tobiViewModel?.clearEditTextClick()
                    rv.requestFocus()
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if(e.action == MotionEvent.ACTION_DOWN){
                    tobiViewModel?.clearEditTextClick()
                    rv.requestFocus()
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })

        requireView().findViewById<ImageView>(R.id.ivCloseLayoutInfoCard).setOnClickListener {
            tobiViewModel?.onCloseInfoPopUp()
        }
    }

    /**
     *   Here we attach and propagate life cycle of our livedata listeners/observer for our view model and base view model
     */
    override fun setupObservers() {
        // Closes the keyboard first. If live chat is open, back returns to the feed; otherwise the
        // page slides out.
        baseActivityViewModel?.chatbotBackClick?.observe(viewLifecycleOwner, Observer {
            closeKeyboard()
            // Acts only when markHandled() returns false, the same pattern every inline observer
            // below follows.
            if (!it.markHandled()) {
                if (tobiViewModel?.isLiveChatWebOpen() == true) {
                    setLiveChatWebVisibility(false)
                } else {
                    onBackBtnCLicked()
                }
            }
        })

        requireView().findViewById<AppCompatEditText>(R.id.et_chatbot_input).addTextChangedListener(ChatbotInputTextWatcher())

        requireView().findViewById<AppCompatEditText>(R.id.et_chatbot_input).onFocusChangeListener = ChatbotInputFocusListener(requireView().findViewById<AppCompatEditText>(R.id.et_chatbot_input), this)

        // Enter is consumed on ACTION_UP and moves focus to the feed; Enter's ACTION_DOWN falls
        // through and returns false.
        requireView().findViewById<AppCompatEditText>(R.id.et_chatbot_input).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        tobiViewModel?.onScrollDownRecycler?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                rvChatBotFeedAdapter?.let { adapterObject ->
                    if (adapterObject.itemCount > 0) {
                        // Scrolls to the last index, for example 5 items gives position 4; the
                        // count check prevents scrolling to -1 when the list is empty.
                        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).scrollToPosition(adapterObject.itemCount - 1)
                    }
                }

            }
        })

        // True attaches the keyboard layout listener and false detaches it, so keyboard tracking
        // runs only while the input is in use.
        tobiViewModel?.isEditTextClicked()?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                if (it.peekContent()) {
                    isEditTextClicked = true
                    requireView().findViewById<ConstraintLayout>(R.id.clChatbotFeedMainContainer)?.viewTreeObserver?.run {
                        addOnGlobalLayoutListener(keyBoartTreeObserver)
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.clChatbotFeedMainContainer)?.viewTreeObserver?.run {
                        removeOnGlobalLayoutListener(keyBoartTreeObserver)
                    }
                }
            }
        })

        // The event carries the index of the inserted item, which the list is told about before it
        // scrolls to the end.
        tobiViewModel?.notifyListUpdate?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                rvChatBotFeedAdapter?.notifyItemInserted(it.peekContent())
                rvChatBotFeedAdapter?.let { adapterObject ->
                    if (adapterObject.itemCount > 0) {
                        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).scrollToPosition(adapterObject.itemCount - 1)
                    }
                }
            }
        })

        tobiViewModel?.tobiTypingAction?.observe(viewLifecycleOwner, ChatbotTypingObserver(this))

        // Worked case: screenHeight 2000 and visibleFrame.bottom 1900 give content 100, which is
        // under 300 (15%), so while isKeyboardClose is true it becomes the baseline and the flag
        // turns false. If the keyboard then opens and bottom drops to 1100, content is 900, not
        // under 300, so the second branch sets the flag back to true. Both branches scroll to the
        // newest item, and neither does anything while the adapter is null.
        keyBoartTreeObserver = ViewTreeObserver.OnGlobalLayoutListener {
            getScreenSize()
            val info = "isKeyboardClose :${isKeyboardClose}  - isEditTextClicked: ${isEditTextClicked} "
            val content = screenHeight - (visibleFrame.bottom)
            if (baseKeypadHeight != content) {
                if (content < screenHeight * 0.15 && isKeyboardClose) {
                    isKeyboardClose = false
                    baseKeypadHeight = content
                    rvChatBotFeedAdapter?.let { adapterObject ->
                        val adapterSize = adapterObject.itemCount
                        if (adapterSize > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).scrollToPosition(adapterSize - 1)
                        }
                        // The input-click state is cleared only in this branch, and only once an
                        // adapter exists.
                        tobiViewModel?.clearEditTextClick()
                    }
                } else if (baseKeypadHeight != content) {
                    rvChatBotFeedAdapter?.let { adapterObject ->
                        val adapterSize = adapterObject.itemCount
                        isKeyboardClose = true
                        if (adapterSize > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).scrollToPosition(adapterSize - 1)
                        }
                    }
                }

            }
        }
        tobiViewModel?.userInputAreaVisibility?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                requireView().findViewById<ConstraintLayout>(R.id.clConversationsArea).visibility = if (it.peekContent())
                    View.VISIBLE
                else
                    View.GONE
            }
        })

        tobiViewModel?.onCloseKeyBoardRequest?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                closeKeyboard()
            }
        })

        // When bill payment turns inactive, the bill payment card is removed only if it is the
        // last item in the list and the payment has finished. The pair's second value says whether
        // the card exists, and its first value is its index.
        chatbotViewModel?.billPaymentActive?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                if (!it.peekContent()) {
                    if (tobiViewModel?.isBillPaymentViewLastOnList()!!) {
                        if (chatbotViewModel?.getBillPaymentFinished()!!) {
                            val isBillPaymentCard = tobiViewModel?.getBillPaymentViewIndexIfExists()!!
                            if (isBillPaymentCard.second) {
                                tobiViewModel?.removeBillPaymentView(isBillPaymentCard.first)
                                rvChatBotFeedAdapter?.notifyItemRemoved(isBillPaymentCard.first)
                            }

                        }


                    }
                }
            }
        })
        // The finished flag maps directly to whether the user input area is shown.
        chatbotViewModel?.billPaymentFinished?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                tobiViewModel?.userInputAreaVisibility(it.peekContent())
            }
        })

        tobiViewModel?.rvViewClearFocus?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).requestFocus()
                closeKeyboard()
            }
        })

        // Hides the card and empties its three texts, so stale content is not shown the next time
        // it opens.
        tobiViewModel?.onCloseInfoLayoutCard?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                setPopUpInfoCardVisibility(false)
                requireView().findViewById<TextView>(R.id.tvLayoutInfoCardContent).text = String.empty()
                requireView().findViewById<TextView>(R.id.tvLayoutInfoCardTitle).text = String.empty()
                requireView().findViewById<TextView>(R.id.tvLayoutInfoCardSubtitle).text = String.empty()

            }
        })

        // The pair's first value goes to the chat navigation, and its second is placed in the
        // input message with the flag set to true.
        tobiViewModel?.onRedirectToChat?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                baseActivityViewModel?.navigateToChatModule(Deeplink(AppModule.MOD_CHAT), it.peekContent().first)
                tobiViewModel?.setInputMsg(it.peekContent().second, true)
            }

        })

        tobiViewModel?.onRedirectToChatWebView?.observe(viewLifecycleOwner, ChatbotLiveChatObserver(this))

        tobiViewModel?.onFeedbackAsked?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                baseActivityViewModel?.onChatFeedbackAsked(it.peekContent())
            }

        })
        baseActivityViewModel?.onAcceptOfferFromFeedback?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                tobiViewModel?.invokeActivateClick(it.peekContent())
            }

        })
        // Opens an external viewer only for strings that URLUtil accepts as a valid URL; any other
        // value leaves the screen unchanged.
        tobiViewModel?.openExternalUrl?.observe(this, Observer {
            if (!it.markHandled()) {
                if (URLUtil.isValidUrl(it.peekContent())) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.peekContent()))
                    startActivity(intent)
                } else {
                    val errorMessage = "error on navigation to web external: ${it.peekContent()}"
                }

            }
        })
    }

    /**
     *   Here we setup our adapter for our chatbotFeed recyclerView
     */

    fun inflateFeed() {
        // The list is vertical and not reversed, so the newest messages sit at the end; this is
        // why every scroll targets itemCount - 1.
        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).layoutManager = LinearLayoutManager(
        context,
        RecyclerView.VERTICAL,
        false
        )
        // The adapter reads the feed list held by the view model, and the notifyItemInserted and
        // notifyItemRemoved calls in the observers refer to indexes in that same list.
        rvChatBotFeedAdapter = ChatbotFeedRecyclerViewAdapter(tobiViewModel, chatbotViewModel, tobiViewModel?.retrieveFeedList(), this, activity)
        requireView().findViewById<RecyclerView>(R.id.rvChatBotFeed).run {
            // Turns off splitting touch events across children, so a multi-finger gesture goes to
            // a single item.
            setMotionEventSplittingEnabled(false)
            adapter = rvChatBotFeedAdapter
            // Plays the RecyclerView's layout animation, if one is set, on the next layout pass.
            scheduleLayoutAnimation()

        }

    }

    /**
     * Loads the given url in the live chat web view and shows it.
     * @param url - url to load in the web
     */
    fun populateChatWebView(url: String) {
        // JavaScript is enabled before the page loads, so it applies to the first load.
        requireView().findViewById<WebView>(R.id.wvLiveChatWeb).settings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.wvLiveChatWeb).webViewClient = object : WebViewClient() {
            // Each reported load error shows its description as a short toast.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show()
            }

            // For Android Version 6
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // The newer callback forwards to the older one so both report errors the same way;
                // on newer platforms this callback also fires for failed sub-resources, not just
                // the main page.
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }
        }
        // Specify the URL to open in WebView
        requireView().findViewById<WebView>(R.id.wvLiveChatWeb).loadUrl(url)

        // To show the WebView on screen
        setLiveChatWebVisibility(true)

    }

    override fun setupTobi() {
    }

    /**
     * Runs synchronously on the calling thread; setupStrings calls it only from the posted block.
     */
    private fun adjustSendButtonHeight() = ChatbotStringsLayoutRunnable(this).run()

    fun getTobiViewModel() = tobiViewModel

    fun getRvChatBotFeedAdapter() = rvChatBotFeedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chatbot_feed, container, false)
        // The cast throws if the hosting activity is not a BaseActivity.
        tobiViewModel = ViewModelProviders.of(activity as BaseActivity)[TobiViewModel::class.java]
        isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        chatbotViewModel = ViewModelProviders.of(this)[ChatbotFeedViewModel::class.java]
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and the visible-frame
        // measurement depends on that.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setupUI()
        setupStrings()
        setupButtons()
        setupObservers()
        inflateFeed()

        // Starts after the feed is created; if the view model is null, a null animation is passed.
        requireView().findViewById<ConstraintLayout>(R.id.clChatbotFeedMainContainer).startAnimation(tobiViewModel?.transitionPageAnim)

        // The base implementation runs only after all of this fragment's setup has finished.
        super.onViewCreated(view, savedInstanceState)

    }
}
