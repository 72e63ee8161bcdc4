package app.base.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SellenixRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.LanguageUseCase
import app.domain.usecase.SellenixUseCase
import app.network3.AppNetworkClient
import kotlinx.coroutines.launch
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse
import app.util.Event
import qa.vodafone.myvodafone.domain.entity.Deeplink

/**
 * The state an activity shares with its fragments (scoped to the activity): the loading and feedback overlays,
 * Tobi's place and visibility, the header, the journey's steps, and the navigation the fragments ask for.
 * [BaseActivity] shows what it holds.
 */
class BaseActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val languageUseCase = LanguageUseCase(
        SessionRepositoryImpl.getInstance(),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )
    private val analyticsUseCase = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())

    val navigateToAppModule by lazy(NavigateToAppModuleLambda)
    val navigateToChatModule by lazy(NavigateToChatModuleLambda)
    val navigateToDeeplink by lazy(NavigateToDeeplinkLambda)
    val navigateTo by lazy(NavigateToLambda)
    val openAppModule by lazy(OpenAppModuleLambda)
    val showAlert by lazy(ShowAlertLambda)
    val showNudge by lazy(ShowNudgeLambda)
    val surveyData by lazy(SurveyDataLambda)
    val tutorialMaybeLater by lazy(TutorialMaybeLaterLambda)

    // Loading overlay: shown while any journey (tag) is loading
    private val loadingTags = LinkedHashSet<String>()
    val loading = MutableLiveData<Boolean>()

    // Feedback overlay
    val feedback = MutableLiveData<Event<FeedbackParameters>>()
    val feedbackClosed = MutableLiveData<Event<Unit>>()
    val onAcceptOfferFromFeedback = MutableLiveData<Event<FeedbackResponse>>()

    // Tobi: visible on the screen, its fragment shown, hidden by the screen, its offset from the bottom
    val tobiInvisible = MutableLiveData<Boolean>()
    val tobiFragmentVisible = MutableLiveData<Boolean>()
    val tobiHidden = MutableLiveData<Boolean>()
    val tobiPosition = MutableLiveData<Float>()
    var tobiFragmentIsHidden = false
        private set
    private var tobiFragmentClosed = false

    // Header and journey
    val headerTitleVisible = MutableLiveData<Boolean>()
    val backButtonVisible = MutableLiveData<Boolean>()
    val chatbotBackClick = MutableLiveData<Event<Unit>>()
    val clientEligible = MutableLiveData<Boolean>()
    val popupMode = MutableLiveData<Boolean>()
    val steps = ArrayList<String>()
    val contentState = MutableLiveData<Event<String>>()
    val journey = MutableLiveData<Event<String>>()

    fun getAppLanguage(): String = languageUseCase.getAppLanguage()

    /** Personal settings' new language: kept for the next start and set on the session. */
    fun changeLanguage(language: String) = languageUseCase.setAppLanguage(language)

    fun setLoading(visible: Boolean, tag: String?) {
        val key = tag ?: ""
        if (visible) loadingTags.add(key) else loadingTags.remove(key)
        loading.value = loadingTags.isNotEmpty()
    }

    fun addFeedback(parameters: FeedbackParameters) {
        feedback.value = Event(parameters)
    }

    fun closeFeedback() {
        feedbackClosed.value = Event(Unit)
    }

    fun onChatFeedbackAsked(parameters: FeedbackParameters) = addFeedback(parameters)

    fun makeTobiInvisible(invisible: Boolean) {
        tobiInvisible.value = invisible
    }

    fun visibilityOfTobiFragment(visible: Boolean) {
        tobiFragmentVisible.value = visible
    }

    fun setPositionTobi(position: Float) {
        tobiPosition.value = position
    }

    fun hideTobi(hide: Boolean) {
        tobiFragmentIsHidden = hide
        tobiHidden.value = hide
    }

    fun setTobiVisible(visible: Boolean) = hideTobi(!visible)

    fun isTobiFragmentClosed() = tobiFragmentClosed

    fun closeTobiFragment(closed: Boolean) {
        tobiFragmentClosed = closed
    }

    fun fadeInHeaderTitle() {
        headerTitleVisible.value = true
    }

    fun fadeOutHeaderTitle() {
        headerTitleVisible.value = false
    }

    fun isBackButtonVisible(visible: Boolean) {
        backButtonVisible.value = visible
    }

    fun setPopupMode(popup: Boolean) {
        popupMode.value = popup
    }

    fun addStep(step: String) {
        steps.add(step)
    }

    fun removeStep(step: String) {
        steps.remove(step)
    }

    fun onNoContentShown() {
        contentState.value = Event("NO_CONTENT")
    }

    fun onErrorHandled() {
        contentState.value = Event("ERROR")
    }

    fun onFragmentViewCreated() {
        contentState.value = Event("CONTENT")
    }

    fun navigateToChatModule(deeplink: Deeplink, message: String?) {
        navigateToChatModule.value = Event(ChatNavigationParameters(deeplink, message))
    }

    fun openAppModule(deeplink: Deeplink) {
        openAppModule.value = QuickLink(deeplink)
    }

    fun showRechargeScreen() {
        journey.value = Event("Recharge")
    }

    fun onQuickPaySetup() {
        journey.value = Event("Quick Bill Pay")
    }

    fun onRetrieveBillSetup() {
        journey.value = Event("Retrieve other bill")
    }

    fun retryCreateFirebase() {
        journey.value = Event("RETRY_FIREBASE")
    }

    // A lifestyle benefit opened from the list: the paid ones (primary) or the free ones
    fun onPrimaryBenefitClick(benefitName: String) = analyticsUseCase.trackLifeStyleBenefitDetail(true, benefitName)

    fun onSecondaryBenefitClick(benefitName: String) = analyticsUseCase.trackLifeStyleBenefitDetail(false, benefitName)

    /** The Sellenix benefit: the line's Sellenix profile says whether the client is eligible for the card (loading until answered). */
    fun checkClientEligible() {
        setLoading(true, "")
        viewModelScope.launch {
            clientEligible.value = SellenixUseCase(SellenixRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()))
                .fetchSellenixCardProfile().fold({ false }, { it.eligible })
        }
    }

    fun trackMyBillScreen() = analyticsUseCase.trackMyBillScreen()

    fun trackPayMyBillScreen() = analyticsUseCase.trackPayMyBillScreen()

    fun trackRetrieveOtherBill() = analyticsUseCase.trackRetrieveBill()

    fun trackClickOnDownloadBillMB() = analyticsUseCase.trackBillDownload()

    fun trackClickOnDownloadBillBB() = analyticsUseCase.trackBillDownloadBB()

    fun trackLifeStyleActivationConfirmation(benefitName: String) =
        analyticsUseCase.trackLifeStyleActivationConfirmation(benefitName)

    fun trackLifeStyleDeactivationConfirmation(benefitName: String) =
        analyticsUseCase.trackLifeStyleDeactivationConfirmation(benefitName)

    fun trackOffersForYouList() = analyticsUseCase.trackOffersForYouList()

    fun trackOffersForYouNoMoreOffers() = analyticsUseCase.trackOffersForYouNoMoreOffers()

    fun trackOffersForYouPostpayList() = analyticsUseCase.trackOffersForYouPostpayList()

    fun trackOffersForYouPostpayNoMoreOffers() = analyticsUseCase.trackOffersForYouPostpayNoMoreOffers()

    fun trackSettingsChangeLanguage() = analyticsUseCase.trackSettingsChangeLanguage()

    fun trackAvatarChangeScreen() = analyticsUseCase.trackAvatarChangeScreen()

    fun trackAvatarChangeSuccess() = analyticsUseCase.trackAvatarChangeSuccess()

    fun trackAvatarChangeFailure() = analyticsUseCase.trackAvatarChangeFailure()
}
