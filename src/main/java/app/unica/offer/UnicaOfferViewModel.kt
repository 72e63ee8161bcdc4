/*
 * Loads one offer picked by a deeplink, shows its title and detail, and lets the user accept it.
 * loadInitialParameters starts the flow: with a deeplink it fetches the offer through the use case
 * on a main-thread coroutine scope, and without one it ends the journey at once. A fetch either
 * stores the offer and publishes its content, or emits an error overlay. Accepting reuses the
 * stored offer and emits a success or failure overlay, and the overlay's tag, handed back to
 * onFeedbackResponse, decides whether the journey ends.
 */
package app.unica.offer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.data.repository.UnicaOffersRepositoryImpl
import app.domain.usecase.UnicaOfferFailure
import app.domain.usecase.UnicaOfferUseCase
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.UnicaOfferResponse
import qa.vodafone.myvodafone.domain.entity.Deeplink

class UnicaOfferViewModel : ViewModel() {

    /**
     * Assigned only in processUnicaOfferContent, so accepting before a successful fetch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUnicaOffer: UnicaOfferResponse
    private val coroutineJob = Job()
    /**
     * Launched blocks run on the main dispatcher, so the direct LiveData value assignments inside
     * them are on the main thread; onCleared cancels this scope.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + coroutineJob)
    internal val unicaOffersUseCase = UnicaOfferUseCase(UnicaOffersRepositoryImpl.getInstance(AppNetworkClient.getClient()))
    /**
     * Read once at construction; every label and message below is looked up here by key.
     */
    private val stringsMap = AppConfig.getStringsMap()

    //states
    val viewState = MutableLiveData<ViewState>()

    //events
    val unicaOfferContent by lazy { MutableLiveData<UnicaOfferContent>() }
    val onLoading by lazy { MutableLiveData<Boolean>() }
    val onFeedbackEvent by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    val endJourney by lazy { MutableLiveData<Event<Unit>>() }
    val feedbackSuper by lazy { MutableLiveData<Event<FeedBackResponse>>() }

    init {
        onLoading.value = false

        viewState.value = ViewState(
            getValueOrKey(stringsMap, "unica.offer.title"),
            getValueOrKey(stringsMap, "unica.offer.success.ok_button")
        )
    }

    fun loadInitialParameters(deeplink: Deeplink?) {
        if (deeplink != null) {
            fetchUnicaOfferInfo(deeplink)
        } else endJourney.value = Event(Unit)
    }

    private fun fetchUnicaOfferInfo(deeplink: Deeplink) {
        viewModelScope.launch {
            // A deeplink without additionalParameter sends an empty id; a failure goes to
            // processErrorFetchingContent and a success to processUnicaOfferContent.
            unicaOffersUseCase.getUnicaOfferById(deeplink.additionalParameter ?: "").either(::processErrorFetchingContent, ::processUnicaOfferContent)
        }
    }

    internal fun processUnicaOfferContent(unicaOfferResponse: UnicaOfferResponse){
        currentUnicaOffer = unicaOfferResponse
        unicaOfferContent.value = UnicaOfferContent(unicaOfferResponse.title, unicaOfferResponse.offerDetail)
    }

    /**
     * Tags match the tabName of the overlays built below: success after accepting and a fetch
     * error both end the journey, while any other tag, such as PUSH_ACCEPT_FAILURE, is forwarded
     * through feedbackSuper.
     */
    fun onFeedbackResponse(feedBackResponse: FeedBackResponse) = when (feedBackResponse.actionTag) {
        "PUSH_ACCEPT_SUCCESS", "ERROR_FETCHING" -> endJourney.value = Event(Unit)
        else -> feedbackSuper.postValue(Event(feedBackResponse))
    }

    /**
     * For a UnicaOfferFailure its own message is used as the lookup key, an ApiFailure shows the
     * network text, and any other failure shows the generic text.
     */
    private fun processAcceptFailure(failure: Failure) {
        onFeedbackEvent.value = Event(
            FeedbackParameters.Builder(tabName = "PUSH_ACCEPT_FAILURE")
                .setTopImageResource(R.drawable.ic_offer_error)
                .setTitle(getValueOrKey(stringsMap, "unica.offer.failure.title"))
                .setPositiveBtn(true, getValueOrKey(stringsMap, "overlay.message.close"))
                .setRenderType()
                .setMessage(
                    when (failure) {
                        is UnicaOfferFailure -> getValueOrKey(stringsMap, failure.message)
                        is Failure.ApiFailure -> getValueOrKey(stringsMap, "otp_login.error.network_not_available")
                        else -> getValueOrKey(stringsMap, "error.unicaGeneric")
                    }
                )
                .build()
        )
    }

    /**
     * Picks the message the same way as a failed accept, but its ERROR_FETCHING tag makes
     * onFeedbackResponse end the journey once the overlay is answered.
     */
    internal fun processErrorFetchingContent(failure: Failure) {
        onFeedbackEvent.value = Event(
            FeedbackParameters.Builder(tabName = "ERROR_FETCHING")
                .setTopImageResource(R.drawable.ic_offer_error)
                .setTitle(getValueOrKey(stringsMap, "failure.overlay.error.title"))
                .setPositiveBtn(true, getValueOrKey(stringsMap, "overlay.message.close"))
                .setRenderType()
                .setMessage(
                    when (failure) {
                        is UnicaOfferFailure -> getValueOrKey(stringsMap, failure.message)
                        is Failure.ApiFailure -> getValueOrKey(stringsMap, "otp_login.error.network_not_available")
                        else -> getValueOrKey(stringsMap, "error.unicaGeneric")
                    }
                )
                .build()
        )
    }

    fun onActivateUnicaOfferClick() {
        viewModelScope.launch {
            // The accept result itself is ignored; only success or failure matters.
            unicaOffersUseCase.acceptUnicaOffer(currentUnicaOffer.paramsId).either(::processAcceptFailure) { processAcceptSuccess() }
        }
    }

    private fun processAcceptSuccess() {
        // The offer title, wrapped in bold tags, is inserted into the localized message, which is
        // then parsed and turned into a plain String.
        val congratulationMessage = getAndParseHtmlOrKey(stringsMap,
            "unica.offer.accepted.message",
            "<b>${currentUnicaOffer.title}</b>").toString()

        onFeedbackEvent.value = Event(
            FeedbackParameters.Builder(tabName = "PUSH_ACCEPT_SUCCESS")
                .setTopImageResource(R.drawable.ic_offers_color)
                .setTitle(getValueOrKey(stringsMap, "unica.offer.accepted.title"))
                .setMessage(congratulationMessage)
                .setPositiveBtn(true, getValueOrKey(stringsMap, "overlay.message.close"))
                .setRenderType()
                .build()
        )
    }

    /**
     * Going through the scope means nothing is emitted once onCleared has cancelled it.
     */
    fun onNavigationBack() {
        viewModelScope.launch { endJourney.value = Event(Unit) }
    }

    fun oNavigationCancel() {
        viewModelScope.launch { endJourney.value = Event(Unit) }
    }

    /**
     * Cancelling stops pending fetch or accept calls, so their handlers never touch the LiveData
     * afterwards.
     */
    override fun onCleared() {
        super.onCleared()
        coroutineJob.cancel()
        viewModelScope.cancel()
    }

    data class UnicaOfferContent(val title: String = "", val description: String = "")
    data class ViewState(val navigationTitle: String = "", val activateText: String = "")
}
