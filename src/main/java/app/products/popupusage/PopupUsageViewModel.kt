package app.products.popupusage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Event

/** The usage popup's model: what the popup shows from its parameters, and the action it hands back to its host. */
class PopupUsageViewModel : ViewModel() {

    private lateinit var initialParameters: PopupUsageParameters

    val viewState = MutableLiveData<ViewState>()

    private val closePopUp: MutableLiveData<Event<PopupUsageResponse>> by lazy {
        MutableLiveData<Event<PopupUsageResponse>>()
    }

    data class ViewState(
        val subtitle: String = "",
        val planPrice: Double? = null,
        val actionMessage: String = "",
        val actionVisible: Boolean = false,
        val closeFeedBackWhenClickOutside: Boolean = false
    )

    fun loadInitialParameters(parameters: PopupUsageParameters) {
        initialParameters = parameters
        viewState.value = ViewState(
            subtitle = parameters.subTitle,
            planPrice = parameters.planPrice,
            actionMessage = parameters.actionMessage,
            actionVisible = parameters.showAction,
            closeFeedBackWhenClickOutside = parameters.closeFeedBackWhenClickOutside
        )
    }

    fun actionClosePopUp(): LiveData<Event<PopupUsageResponse>> = closePopUp

    /** The popup's button: its action's tag. */
    fun onAction() {
        closePopUp.value = Event(PopupUsageResponse(initialParameters.actionTag))
    }

    /** A tap outside the popup: the closing tag. */
    fun onDefaultAction() {
        closePopUp.value = Event(PopupUsageResponse(initialParameters.actionClosePopup))
    }
}
