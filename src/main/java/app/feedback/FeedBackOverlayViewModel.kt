/*
 * Drives a feedback overlay: loadInitialParameters copies FeedbackParameters into a ViewState
 * published on viewState and keeps the parameters. The two button handlers and the scroll-down
 * handler each build a FeedbackResponse from their own tag and deeplink, and all three pass
 * through onAction, which posts at most one Event on feedBackAction. loadInitialParameters must
 * run first, or the handlers fail reading the lateinit parameters.
 */
package app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Event
import app.feedback.FeedbackResponse as FeedBackResponse
import qa.vodafone.myvodafone.R

class FeedBackOverlayViewModel : ViewModel() {

    private lateinit var initialParameters: FeedbackParameters

    // Only the first action of the overlay is dispatched
    private var actionDispatched = false

    val viewState = MutableLiveData<ViewState>()

    /**
     * Created on first access; each value is wrapped in Event.
     */
    val feedBackAction: MutableLiveData<Event<FeedBackResponse>> by lazy {
        MutableLiveData<Event<FeedBackResponse>>()
    }

    private var currentViewState = ViewState()

    /**
     * Defaults give empty texts, hidden actions, zero logos and gray rounded buttons with white
     * text on button two.
     */
    data class ViewState(
        val isScrollable: Boolean = false,
        val title: String = "",
        val subtitle: String = "",
        val message: String = "",
        val logo: Int = 0,
        val biggerLogo: Int = 0,
        val logoUrl: String = "",
        val action1Message: String = "",
        val action2Message: String = "",
        val action1Visible: Boolean = false,
        val action2Visible: Boolean = false,
        val btnColor1: Int = R.drawable.bg_gray_rounded_edges,
        val btnColor2: Int = R.drawable.bg_gray_rounded_edges,
        val btnTextColor2: Int = R.color.mva_white,
        val hasBorder: Boolean = false,
        val hasTopTick: Boolean = false
    )

    fun loadInitialParameters(parameters: FeedbackParameters) {
        this.initialParameters = parameters

        // Every field is overwritten, so a second load fully replaces the earlier state.
        currentViewState = currentViewState.copy(
            isScrollable = parameters.isScrollable,
            title = parameters.title,
            subtitle = parameters.subTitle,
            message = parameters.message,
            logo = parameters.logo,
            biggerLogo = parameters.biggerLogo,
            logoUrl = parameters.logoUrl,
            action1Message = parameters.action1Message,
            action2Message = parameters.action2Message,
            action1Visible = parameters.showAction1,
            action2Visible = parameters.showAction2,
            btnColor1 = parameters.btnColor1,
            btnColor2 = parameters.btnColor2,
            btnTextColor2 = parameters.btnTextColor2,
            hasBorder = parameters.hasBorder,
            hasTopTick = parameters.hasTopTick
        )
        // Setting value directly means this must be called on the main thread.
        viewState.value = currentViewState
    }

    fun onAction1() {
        onAction(
            FeedBackResponse(
                initialParameters.actionTag1,
                initialParameters.deeplink1
            )
        )
    }

    fun onAction2() {
        onAction(
            FeedBackResponse(
                initialParameters.actionTag2,
                initialParameters.deeplink2
            )
        )
    }

    /**
     * Pairs the scroll-down tag with deeplink3; firing it uses up the single dispatch, so later
     * button taps do nothing.
     */
    fun actionOnScrollDown() {
        onAction(
            FeedBackResponse(
                initialParameters.actionOnScrollDownTag,
                initialParameters.deeplink3
            )
        )
    }

    private fun onAction(params: FeedBackResponse) {
        // The flag is never reset, not even by loadInitialParameters, so once one action is sent
        // every later call is dropped.
        if (actionDispatched) return
        actionDispatched = true
        feedBackAction.value = Event(params)
    }
}
