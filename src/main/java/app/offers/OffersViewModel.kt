/*
 * Drives an offers screen: it loads the user's offers through OffersUseCase, publishes them or a
 * no-offers signal through LiveData, accepts a chosen offer and turns the outcome into a feedback
 * overlay, analytics calls and navigation or exit events. Loading runs on a private main-thread
 * scope, while one acceptOffer overload runs on viewModelScope, and both unwrap results with fold,
 * failure branch first and success second. The user type is read once from the session at
 * construction and picks the text keys and tracking calls. setBaseVieModel must be called before
 * offers load, or list tracking is skipped.
 */
package app.offers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ui.BaseActivityViewModel
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.OffersRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.OffersUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.OfferResponse
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.domain.entity.UserType.FIXED
import qa.vodafone.myvodafone.domain.entity.UserType.POSTPAID
import qa.vodafone.myvodafone.domain.entity.UserType.PREPAID
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeAnalyticsManager

class OffersViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Parent of every coroutine started on scope; the scope runs on the main dispatcher, so
     * LiveData values can be set directly inside it.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Created on first access by lazy; holds the last non-empty offers response, whose sessionId
     * addFeedback passes on to acceptOffer.
     */
    val dailyOffers: MutableLiveData<OfferResponse> by lazy { MutableLiveData<OfferResponse>() }
    val addFeedback: MutableLiveData<Event<FeedbackParameters>> by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    val replaceWithNoOffers: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    private val _endJourney: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    val endJourney: LiveData<Event<Unit>>
        get() = _endJourney
    private val _navigateTo: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }
    val navigateTo: LiveData<Event<String>>
        get() = _navigateTo
    /**
     * Pairs the offer with true on success and false on failure; set only by the acceptOffer
     * overload that takes an OffersUseCase.
     */
    val trackOfferAccepted = MutableLiveData<Event<Pair<OfferResponse.Offer, Boolean>>>()
    val onLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val planName: UserType?
        get() = userType

    private val userRepo = SessionUseCase(SessionRepositoryImpl.getInstance())
    /**
     * Snapshot taken once when the view model is built, null if no user info is held then;
     * planName, showResultFeedback and the tracking methods keep this value, while
     * clickOnUpgradeButton reads the session again on each call.
     */
    private val userType = userRepo.getUserInfo().value?.userType
    private val labels = AppConfig.getStrings()
    /**
     * While null, hasOffersTrack and hasNoOffersTrack do nothing.
     */
    private var view: BaseActivityViewModel? = null

    fun setBaseVieModel(baseActivityViewModel: BaseActivityViewModel){
        view = baseActivityViewModel
    }

    fun clickOnUpgradeButton() {
        // FIXED and POSTPAID share the postpaid link key; a null or other type gives
        // String.empty() as the key, which is still passed to getValueOrKey and sent to
        // navigateTo.
        val label = when (userRepo.getUserInfo().value?.userType) {
            FIXED, POSTPAID -> "Inboundoffer.postpaid.button.destinationlink"
            PREPAID -> "Inboundoffer.prepaid.button.destinationlink"
            else -> String.empty()
        }
        _navigateTo.value = (Event(labels.getValueOrKey(label)))

    }

    fun acceptOffer(sessionId: String, offer: OfferResponse.Offer) {
        // A new use case is built on each call, over the repository instance that getInstance
        // returns for the current network client.
        val userUseCase = OffersUseCase(OffersRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()))

        // Set before launching so the loader shows at once; this overload does not clear it
        // itself.
        onLoading.value = true
        scope.launch(block = AcceptOfferCoroutine(this@OffersViewModel, userUseCase, sessionId, offer))
    }

    // An offer's accept button (DailyOffersAdapter): the offer is accepted for the line within the listed offers'
    // session, and its result overlay follows
    fun addFeedback(msisdn: String, offer: OfferResponse.Offer) {
        // Does nothing while no offers response has been loaded.
        dailyOffers.value?.let { acceptOffer(it.sessionId, offer) }
    }

    internal fun showResultFeedback(offer: OfferResponse.Offer, success: Boolean) {
        // Example: PREPAID with success false gives the unica.offer.failure.title key; FIXED and
        // POSTPAID share the postpay_offers keys, and a null user type leaves the title empty.
        val title: String = when(userType){
            POSTPAID, FIXED -> {
                if (success) labels.getValueOrKey("postpay_offers.success.title")
                else labels.getValueOrKey("postpay_offers.accept_error.title")
            }
            PREPAID -> {
                if (success) labels.getValueOrKey("unica.offer.accepted.title")
                else labels.getValueOrKey("unica.offer.failure.title")
            }
            else -> String.empty()
        }

        val msg: String = when(userType){
            POSTPAID, FIXED -> {
                if (success) labels.getValueOrKey("postpay_offers.success")
                else labels.getValueOrKey("postpay_offers.accept_error")
            }
            PREPAID -> {
                if (success) labels.getValueOrKey("unica.offer.accepted.message")
                else labels.getValueOrKey("unica.offer.failure.msg")
            }
            else -> String.empty()
        }

        // Tick icon on success, warning icon on failure; the close label always comes from
        // overlay.message.close.
        val feedback = FeedbackParameters(
            mainDrawableId = if(success) R.drawable.ic_tick_hifi_red else R.drawable.ic_warning_hi_light_theme,
            mainTitle = title,
            mainDesc = msg,
            exitButtonTitle = labels.getValueOrKey("overlay.message.close"),
            showExitBtn = true)

        // Set with value rather than postValue, so this must run on the main thread.
        addFeedback.value = Event(feedback)
    }

    fun replaceWithNoOffers() {
        replaceWithNoOffers.value = Event(Unit)
    }

    fun onBackButtonClick() {
        _endJourney.value = (Event(Unit))
    }

    fun loadOffers() {
        val userUseCase = OffersUseCase(OffersRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()))

        // Runs on the main scope, so the async block below also runs on the main thread; it starts
        // at once, and its Deferred is then handed to LoadOffersCoroutine.
        scope.launch {
            var offers = async {
                userUseCase.fetchUserOffers().let {
                    // A failure and an empty list both end in replaceWithNoOffers; only a
                    // non-empty response reaches dailyOffers, through postValue, after its
                    // tracking call.
                    it.fold({ failure: Failure ->
                        replaceWithNoOffers()
                    }, { response: OfferResponse ->
                        if (response.offers.isEmpty()) {
                            hasNoOffersTrack()
                            replaceWithNoOffers()
                        }
                        else {
                            hasOffersTrack()
                            dailyOffers.postValue(response)
                        }
                    }
                    )
                }
            }
            launch(block = LoadOffersCoroutine(offers))
        }
    }

    // The accepted offer or the activation error, tracked as prepaid or postpaid offers
    private fun trackAcceptOffer(offer: OfferResponse.Offer, accepted: Boolean) {
        // Order matters: POSTPAID is tested before the plain accepted case, so FIXED, PREPAID and
        // a null type all use the general calls; for example FIXED with accepted true calls
        // offersForYouAccepted.
        when {
            userType == POSTPAID && accepted -> AdobeAnalyticsManager.offersForYouPostpayAccepted()
            userType == POSTPAID -> AdobeAnalyticsManager.offersForYouPostpayActivationError()
            accepted -> AdobeAnalyticsManager.offersForYouAccepted()
            else -> AdobeAnalyticsManager.offersForYouActivationError()
        }
    }

    internal fun hasOffersTrack() {
        view?.run {
            // Only POSTPAID gets the postpay list event; FIXED, PREPAID and a null type get the
            // general one.
            if (userType == POSTPAID){
                trackOffersForYouPostpayList()
            }else{
                trackOffersForYouList()
            }
        }
    }

    internal fun hasNoOffersTrack() {
        view?.run {
            if (userType == POSTPAID){
                trackOffersForYouPostpayNoMoreOffers()
            }else{
                trackOffersForYouNoMoreOffers()
            }
        }
    }

    /**
     * Each invoke returns a new empty MutableLiveData, so two calls give two unrelated holders;
     * the objects below follow the same pattern.
     */
    object DailyOffersLiveData : () -> MutableLiveData<List<OfferResponse.Offer>> {
        override fun invoke() = MutableLiveData<List<OfferResponse.Offer>>()
    }

    object AddFeedbackLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object ReplaceWithNoOffersLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object EndJourneyLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object NavigateToLiveData : () -> MutableLiveData<String> {
        override fun invoke() = MutableLiveData<String>()
    }

    object OnLoadingLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    /**
     * Starts a child coroutine on viewModelScope that only waits for the given Deferred to
     * complete.
     */
    private fun loadOffers(userOffersCall: Deferred<Any>) {
        viewModelScope.launch {

            launch {
                userOffersCall.await()
            }

        }
    }

    fun acceptOffer(offersUseCase: OffersUseCase, offerId: String, offer: OfferResponse.Offer) {
        viewModelScope.launch {

            // fold takes the failure branch first: for example a failed activation sets
            // trackOfferAccepted to the offer paired with false and then calls the
            // activation-error tracking.
            val userOfferResponseCall = async {
                offersUseCase.fetchUserOffersActivate(
                    offerId, offer
                ).fold({
                    trackOfferAccepted.value = Event(offer to false)
                    trackAcceptOffer(offer, false)
                }, {
                    trackOfferAccepted.value = Event(offer to true)
                    trackAcceptOffer(offer, true)

                })
            }

            // Waits until activation and its tracking have finished before hiding the loader, so
            // onLoading goes false after either outcome.
            launch {
                userOfferResponseCall.await()
                onLoading.value = false
            }
        }
    }
}
