package qa.vodafone.myvodafone.presentation.pelvalio

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.strings.getValueOrKey
import app.data.repository.BenefitsRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.PelvaLioUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.pelvalio.CouponLaunchCoroutine
import app.pelvalio.deleteBenefitCoroutine
import app.util.AppConfig
import app.util.Event
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BenefitDetails
import qa.vodafone.myvodafone.data.models.BenefitsListResponse
import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitState
import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitType
import qa.vodafone.myvodafone.utils.extensions.getTAG

/**
 * The lifestyle benefits: the list, a benefit's detail and its cancel step, the plan upgrade page; subscribing,
 * cancelling and the coupon through [PelvaLioUseCase]; the steps stand on a stack the activity shows.
 */
class PelvaLioViewModel : ViewModel() {

    val getPelvaLioUseCase = PelvaLioUseCase(BenefitsRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()))
    val analytics = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())
    val stringRes: Map<String, String> = AppConfig.getStrings()

    val closeActivity = MutableLiveData<Boolean>()
    val openFragment = MutableLiveData<Fragment>()
    val removeFragment = MutableLiveData<Event<Fragment>>()
    val openApp = MutableLiveData<String>()
    val openBrowser = MutableLiveData<String>()
    val openModule = MutableLiveData<String>()
    val openIAmInterestedFeedback = MutableLiveData<FeedbackParameters>()
    val openCancelDoneFeedback = MutableLiveData<FeedbackParameters>()
    val openCancelSubscriptionFeedback = MutableLiveData<FeedbackParameters>()
    val openErrorFeedback = MutableLiveData<FeedbackParameters>()
    val navigateToChat = MutableLiveData<Boolean>()
    val benefits = MutableLiveData<List<BenefitsListResponse.Benefit>>()
    val couponValue = MutableLiveData<String?>()
    private val loading = MutableLiveData<Pair<Boolean, String>>()

    var currentFragment: String? = null
    var upgradeRedirect = false
    @get:JvmName("getBenefitDetail")
    var currentBenefitDetail: BenefitDetails? = null
    private val fragments = mutableListOf<Fragment>()

    fun isLoading(): LiveData<Pair<Boolean, String>> = loading

    fun setLoading(visible: Boolean, tag: String) {
        loading.value = Pair(visible, tag)
    }

    fun getCurrentBenefitDetail() = currentBenefitDetail

    private fun push(fragment: Fragment) {
        fragments.add(fragment)
        currentFragment = fragment.getTAG()
        openFragment.value = fragment
    }

    /** The first step: the benefits list. */
    fun openNextFragment() = push(PelvaLioListFragment())

    fun openUpgradeFragment() {
        analytics.trackLifeStylePlanUpgrade()
        push(PelvaLioUpgradeFragment())
    }

    /** Back one step; from the first, the screen closes. */
    fun closeFragment() {
        if (fragments.size <= 1) {
            closeActivity.value = true
            return
        }
        removeFragment.value = Event(fragments.removeAt(fragments.lastIndex))
        currentFragment = fragments.last().getTAG()
    }

    fun getAllBenefits(updateNeeded: Boolean, fromDeeplink: Boolean) {
        setLoading(true, "BENEFITS_LIST_LOADING")
        viewModelScope.launch {
            getPelvaLioUseCase.getBenefitsList(fetchResources = true, fetchCoupons = false).fold({
                showErrorMessage(stringRes.getValueOrKey("general.error_info"), "FEEDBACK_ERROR_LIST")
            }, { response ->
                val list = response.benefits.orEmpty()
                benefits.value = list
                if (updateNeeded) currentBenefitDetail?.let { current -> list.firstOrNull { it.id == current.id }?.let { selectDetail(it) } }
            })
            setLoading(false, "BENEFITS_LIST_LOADING")
        }
    }

    private fun selectDetail(benefit: BenefitsListResponse.Benefit) {
        val type = PelvaLioBenefitType.values().firstOrNull { it.name == benefit.type }
        val state = when {
            benefit.paid != true -> PelvaLioBenefitState.FREE_ACTIVE
            benefit.active == true -> PelvaLioBenefitState.PAID_ACTIVE
            else -> PelvaLioBenefitState.PAID_INACTIVE
        }
        currentBenefitDetail = BenefitDetails(benefit.id, benefit.paid, benefit.active, state, type, benefit.name,
            benefit.detailTitle ?: benefit.title, benefit.link, benefit.subscriptionUrl, benefit.detailInfo?.joinToString("\n"),
            benefit.detailLogo, benefit.detailImage, null, benefit.type, benefit.info?.joinToString("\n"), null, null)
    }

    /** A benefit of the list: its detail. */
    fun selectBenefit(benefit: BenefitsListResponse.Benefit) {
        selectDetail(benefit)
        couponValue.value = null
        push(PelvaLioDetailFragment())
    }

    /** The detail's button, by the benefit's type and whether it is active. */
    fun onBenefitAction() {
        val detail = currentBenefitDetail ?: return
        val active = detail.active == true
        when (detail.type) {
            PelvaLioBenefitType.URL_BASED_WITHOUT_SUBSCRIPTION -> detail.link?.let { openBrowser.value = it }
            PelvaLioBenefitType.URL_BASED -> if (active) detail.link?.let { openApp.value = it } else askSubscription(detail)
            PelvaLioBenefitType.CODE_BASED_URL, PelvaLioBenefitType.CODE_BASED_VOUCHER ->
                if (active) viewModelScope.launch(block = CouponLaunchCoroutine(this, detail.id, detail.name.orEmpty()))
                else askSubscription(detail)
            PelvaLioBenefitType.IN_APP_ACTIVATION -> if (active) push(PelvaLioDetailFragment.cancelStep()) else askSubscription(detail)
            PelvaLioBenefitType.SELLENIX, null -> Unit   // the Sellenix benefit asks the host (its detail's button)
        }
    }

    private fun askSubscription(detail: BenefitDetails) {
        openIAmInterestedFeedback.value = FeedbackParameters(
            title = stringRes.getValueOrKey("lifestyle.subscribe.overlay.title", detail.name.orEmpty()),
            subTitle = stringRes.getValueOrKey("lifestyle.subscribe.overlay.description"),
            actionTag1 = "FEEDBACK_SUBSCRIBE_CONFIRM", actionTag2 = "FEEDBACK_SUBSCRIBE_CANCEL",
            actionOnScrollDownTag = "FEEDBACK_SUBSCRIBE_CANCEL", showAction1 = true, showAction2 = true,
            action1Message = stringRes.getValueOrKey("lifestyle.subscribe.confirm"),
            action2Message = stringRes.getValueOrKey("overlay.message.cancel"))
    }

    /** The cancel step's button. */
    fun onCancelSubscriptionRequest() {
        openCancelSubscriptionFeedback.value = FeedbackParameters(
            title = stringRes.getValueOrKey("lifestyle.unsubscribe.overlay.title", currentBenefitDetail?.name.orEmpty()),
            logo = R.drawable.ic_trash,
            actionTag1 = "FEEDBACK_UNSUBSCRIBE_CONFIRM", actionTag2 = "FEEDBACK_UNSUBSCRIBE_CANCEL",
            actionOnScrollDownTag = "FEEDBACK_UNSUBSCRIBE_CANCEL", showAction1 = true, showAction2 = true,
            action1Message = stringRes.getValueOrKey("lifestyle.unsubscribe.confirm"),
            action2Message = stringRes.getValueOrKey("overlay.message.cancel"))
    }

    fun addBenefit() {
        val detail = currentBenefitDetail ?: return
        setLoading(true, "BENEFITS_ADD_LOADING")
        viewModelScope.launch {
            getPelvaLioUseCase.addBenefit(detail.id, detail.name.orEmpty()).fold({
                analytics.addBenefitFailed(detail.name.orEmpty())
                showErrorMessage(stringRes.getValueOrKey("general.error_info"), "FEEDBACK_ERROR_ADD")
            }, {
                analytics.addBenefitSucceeded(detail.name.orEmpty())
                getAllBenefits(updateNeeded = true, fromDeeplink = false)
            })
            setLoading(false, "BENEFITS_ADD_LOADING")
        }
    }

    fun deleteBenefit() {
        val detail = currentBenefitDetail ?: return
        viewModelScope.launch { deleteBenefitCoroutine(this@PelvaLioViewModel, detail.id, detail.name.orEmpty()) }
    }

    fun openCancelDoneLayout() {
        openCancelDoneFeedback.value = FeedbackParameters(
            title = stringRes.getValueOrKey("lifestyle.unsubscribe.done.title", currentBenefitDetail?.name.orEmpty()),
            actionTag1 = "FEEDBACK_UNSUBSCRIBE_DONE", actionOnScrollDownTag = "FEEDBACK_UNSUBSCRIBE_DONE", showAction1 = true,
            action1Message = stringRes.getValueOrKey("overlay.message.close"))
    }

    fun showErrorMessage(message: String, tag: String) {
        openErrorFeedback.value = FeedbackParameters(
            isError = true, logo = R.drawable.ic_warning_hi_light_theme,
            title = stringRes.getValueOrKey("failure.overlay.error.title"), subTitle = message,
            actionTag1 = tag, actionOnScrollDownTag = tag, showAction1 = true,
            action1Message = stringRes.getValueOrKey("overlay.message.close"))
    }

    /** The upgrade page's button: the chat, to change the plan. */
    fun onUpgradeChat() {
        navigateToChat.value = true
    }
}
