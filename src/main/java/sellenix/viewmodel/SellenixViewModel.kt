/*
 * Runs a fragment journey that starts with the card fragment as its root. It keeps its own stack
 * of fragments and sends each add or remove as a one-shot event for the host to apply. It also
 * builds the overlay parameters for the info overlay and the delete-confirmation overlay. A delete
 * request stores the card number so that a later confirm response can hand it to the card
 * fragment. Feedback responses are routed by action tag. Back presses are ignored while loading,
 * and they end the journey once only the root remains.
 */
package sellenix.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import qa.vodafone.myvodafone.R
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackParameters
import app.product.state.action.SellenixKnowMoreFragment
import app.util.AppConfig as AppConfigHolder
import app.util.Event
import app.core.strings.empty
import app.core.strings.getValueOrKey

@Suppress("LeakingThis")
class SellenixViewModel : ViewModel() {

    val viewState = MutableLiveData<ViewState>()
    val navigationBack by lazy {
        MutableLiveData<Event<Unit>>()
    }

    val endJourney by lazy {
        MutableLiveData<Event<Unit>>()
    }

    val openTac by lazy {
        MutableLiveData<Event<String>>()
    }

    val addFragmentStep = MutableLiveData<Event<Fragment>>()
    val removeFragmentStep = MutableLiveData<Event<Fragment>>()
    /**
     * Tracks the steps sent through addFragmentStep and removeFragmentStep. onBackPressed treats
     * the last element as the visible step and a size of one as only the root being left.
     */
    private val fragmentStack = mutableListOf<Fragment>()


    private var state = ViewState()

    /**
     * Although this is lazy, init reads it during construction, so it always exists. The delete
     * confirmation goes to this same instance.
     */
    private val sellenixCardFragment by lazy { SellenixCardFragment() }


    val onFeedback by lazy {
        MutableLiveData<Event<FeedbackParameters>>()
    }

    val removeFeedback by lazy {
        MutableLiveData<Event<Unit>>()
    }

    private val sellenixKnowMoreFragment by lazy { SellenixKnowMoreFragment() }
    val openInfoRequest = MutableLiveData<FeedbackParameters>()
    val deleteCardConfirmation = MutableLiveData<FeedbackParameters>()
    val feedbackSuper by lazy { MutableLiveData<Event<FeedBackResponse>>() }
    private val translations = AppConfigHolder.translations
    /**
     * Set to true when the know-more fragment is pushed. Set to false when it leaves through
     * onKnowMoreBack or onBackPressed.
     */
    private val _hideTobi = MutableLiveData<Event<Boolean>>()
    val hideTobi: LiveData<Event<Boolean>>
        get() = _hideTobi

    // Card waiting for the user to confirm its deletion
    private var selectedCardNumber = String.empty()

    /**
     * Removes by instance. If the fragment is not in the stack, the list stays unchanged, but the
     * remove event is still sent.
     */
    fun onKnowMoreBack() {
        _hideTobi.value = Event(false)
        fragmentStack.remove(sellenixKnowMoreFragment)
        removeFragmentStep.value = Event(sellenixKnowMoreFragment)
    }

    /**
     * Nothing checks for duplicates. Calling this twice pushes the same instance twice, and two
     * back presses are then needed to leave it.
     */
    fun onKnowMoreRequest() {
        fragmentStack.add(sellenixKnowMoreFragment)
        addFragmentStep.value = Event(sellenixKnowMoreFragment)
        _hideTobi.value = Event(true)
    }

    fun onSellenixInfoRequest() {
        openInfoRequest.value = FeedbackParameters(
            layout = R.layout.fragment_feed_back_overlay_sellenix,
            hasBorder = true,
            title = translations.getValueOrKey("sellenix.card_number_info.overlay.title"),
            subTitle = translations.getValueOrKey("sellenix.card_number_info.overlay.description"),
            logo = R.drawable.sellenix_card,
            actionTag1 = "FEEDBACK_INFO_CLOSE",
            actionOnScrollDownTag = "FEEDBACK_INFO_CLOSE",
            showAction1 = true,
            action1Message = translations.getValueOrKey("overlay.message.close")
        )
    }

    fun onSellenixCardDeleteRequest(cardNumber: String) {
        // Only the latest number is kept. A second request made before confirmation replaces the
        // first.
        selectedCardNumber = cardNumber
        deleteCardConfirmation.value = FeedbackParameters(
            layout = R.layout.fragment_feed_back_overlay_sellenix_confirmation,
            hasBorder = true,
            title = translations.getValueOrKey(
                "sellenix.are_you_sure",
                "<b>$cardNumber</b>"
            ),
            subTitle = translations.getValueOrKey(
                "sellenix.delete_card.overlay.confirmation.message",
                "<b>$cardNumber</b>"
            ),
            logo = R.drawable.ic_trash,
            actionTag1 = "FEEDBACK_CANCEL_CONFIRM",
            actionTag2 = "FEEDBACK_CANCEL_CLOSE",
            actionOnScrollDownTag = "FEEDBACK_CANCEL_CLOSE",
            showAction1 = true,
            showAction2 = true,
            action1Message = translations.getValueOrKey("sellenix.confirm_button"),
            action2Message = translations.getValueOrKey("sellenix.cancel_button"),
            btnColor1 = R.drawable.mva_btn_red_re,
            btnColor2 = R.drawable.btn_white_border_selector
        )
    }

    /**
     * Runs after the property initializers above, so fragmentStack and addFragmentStep already
     * exist. The value is set directly, so an observer that attaches later still receives the root
     * step as the current value.
     */
    init {
        fragmentStack.add(sellenixCardFragment)
        addFragmentStep.value = Event(sellenixCardFragment)
    }

    fun onFragmentLoading(visibility: Boolean) {
        state = state.copy(isLoading = visibility)
        viewState.value = state
    }

    fun onFeedbackResponse(feedBackResponse: FeedBackResponse) {
        // The confirm tag passes the stored selectedCardNumber, which is the empty string if no
        // delete was requested. The feedbackSuper branches post their values for later delivery on
        // the main thread, while endJourney is set at once.
        when (feedBackResponse.actionTag) {
            "FEEDBACK_CANCEL_CONFIRM" ->
                sellenixCardFragment.onDeleteConfirmation(selectedCardNumber)
            "FEEDBACK_INFO_CLOSE" ->
                feedbackSuper.postValue(Event(feedBackResponse))
            "addCard",
            "profileErrorTag",
            "editCard",
            "deleteCard" ->
                endJourney.value = Event(Unit)
            "IDM Register Success proceed" -> {
                feedbackSuper.postValue(Event(feedBackResponse))
            }
            else ->
                feedbackSuper.postValue(Event(feedBackResponse))
        }
    }

    fun onFeedbackAsked(feedbackParameters: FeedbackParameters) {
        onFeedback.value = Event(feedbackParameters)
    }

    fun onTacRequest(url: String) {
        openTac.value = Event(url)
    }

    /**
     * Example: with the stack [card, knowMore], the size is 2 and the last element is the
     * know-more fragment. hideTobi becomes false, a remove event is sent, and the stack becomes
     * [card]. The next press then ends the journey.
     */
    fun onBackPressed() {
        if (state.isLoading) {
            return
        }
        if (fragmentStack.size == 1) {
            endJourney.value = Event(Unit)
        } else {
            if (fragmentStack.last() is SellenixKnowMoreFragment) {
                _hideTobi.value = Event(false)
            }
            // The event is sent before the removal, so it carries the same element that is removed
            // next.
            removeFragmentStep.value = Event(fragmentStack.last())
            fragmentStack.remove(fragmentStack.last())
        }
    }

    fun onCancelAction() {
        endJourney.value = Event(Unit)
    }

    fun onSellenixCardBackNavigation() {
        endJourney.value = Event(Unit)
    }

    /**
     * Holds only the loading flag. onFragmentLoading copies it and republishes it on every call,
     * even when the value is unchanged.
     */
    data class ViewState(
        val isLoading: Boolean = false
    )

}
