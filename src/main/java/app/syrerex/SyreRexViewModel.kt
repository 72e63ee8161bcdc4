/*
 * Drives a bundle-selection and activation screen: it fetches the available bundles and the
 * current status through a use case, groups bundle attributes by type for display, and builds the
 * confirmation text and activation request for the bundle the user picks. Each network call runs
 * in a Main-dispatcher coroutine scope. Its Either-style result is folded into a failure branch
 * and a success branch, and each branch goes to a helper callback object built with this
 * ViewModel. Results reach the UI through LiveData fields exposed by getters. Bundles must be
 * loaded before getOtherComboValue can select one, and both the selected bundle and status must be
 * set before confirmation and activation.
 */
package app.syrerex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.SyreRexRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.domain.usecase.AllocationBundlesFailure
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SyreRexFailure
import app.domain.usecase.SyreRexUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.data.models.SyreRexBundlesAttributes
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import qa.vodafone.myvodafone.domain.entity.User

class SyreRexViewModel(application: Application) : AndroidViewModel(application) {

    private val headerSubtitle: MutableLiveData<Event<Pair<String, String>>> =
        MutableLiveData()
    /**
     * Every coroutine launched by this ViewModel is a child of this job, so cancelling it stops
     * all pending requests and their handlers.
     */
    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val userRepository = SessionUseCase(
        SessionRepositoryImpl.getInstance()
    )
    /**
     * Read once at construction from the session LiveData's current value, so it is null if no
     * user was loaded then, and later session changes are not picked up.
     */
    internal val user = userRepository.getUserInfo().value as User?
    internal val stringRes = AppConfig.getStringResources()
    internal val syreRexUseCase = SyreRexUseCase(
        SyreRexRepositoryImpl.getInstance(
            AppNetworkClient.instance.getClient()
        )
    )

    internal val analytics: AnalyticsUseCase = AnalyticsUseCase.getInstance(
        SessionRepositoryImpl.getInstance()
    )

    /**
     * Stays empty until setupBillCicle is called; the confirmation text checks for emptiness to
     * choose a different subtitle key for primary users.
     */
    internal var billCicle = String.empty()

    private val loadingLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    private val sendFeedbackLiveData by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    private val openFeedbackLiveData by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    private val setErrorLiveData by lazy { MutableLiveData<Event<String>>() }
    private val checkStatusLiveData by lazy { MutableLiveData<Event<SyreRexStatusResponse>>() }
    /**
     * Holds the raw bundle list posted by filterBundlesByType; getOtherComboValue searches it by
     * id, so it finds nothing until bundles have been loaded.
     */
    private val bundlesLiveData = MutableLiveData<List<SyreRexBundlesResponse>>()
    private val bundlesCategoryLiveData =
        MutableLiveData<Event<Map<String, ArrayList<SyreRexBundlesAttributes>>>>()
    private val activeBundlesLiveData =
        MutableLiveData<Event<List<SyreRexBundlesResponse>>>()

    /**
     * Both lateinit fields throw if read before assignment: selectedBundleObject is set only by
     * getOtherComboValue, and status must be assigned before syreRexActivateConfirmation runs.
     */
    internal lateinit var selectedBundleObject: SyreRexBundlesResponse
    internal lateinit var status: SyreRexStatusResponse

    /**
     * Takes a pair of (attribute type, bundle id). For example, ("DATA", "b2"), where bundle b2
     * has DATA=10 and VOICE=100, records b2 as the selected bundle and returns 100. If no loaded
     * bundle has that id, it returns null and leaves selectedBundleObject unchanged. If every
     * attribute shares the given type, the bundle is still selected but null is returned.
     */
    fun getOtherComboValue(selectedBundle: Pair<String, String>): Int? {

        val type = selectedBundle.first
        val bundleId = selectedBundle.second

        val bundle = bundlesLiveData.value?.firstOrNull { it.id == bundleId }
        val attributes = bundle?.attributes

        if (bundle != null && attributes != null) {
            selectedBundleObject = bundle
        } else return null

        // value of the first attribute whose type differs from the selected one
        return attributes.firstOrNull { it.type != type }?.value?.toInt()
    }

    /**
     * bucketStatus is only passed through to the load callback. For an AllocationBundlesFailure,
     * its errorMessage is used as a string key, falling back to the general error text when the
     * key is absent; any other failure gets the general error text directly.
     */
    fun getSyreRexBundles(bucketStatus: String) {
        viewModelScope.launch {
            // The inner launch calls start child coroutines of the outer one, so the handlers run
            // on the main dispatcher and are cancelled together with viewModelJob.
            syreRexUseCase.getSyreRexBundles().also {

                it.fold(
                    fnL = {
                        launch {
                            FetchBundlesCoroutine(
                                FetchBundlesOuter(LoadBundlesCoroutine(this@SyreRexViewModel, bucketStatus)),
                                if (it is AllocationBundlesFailure) {
                                    stringRes[it.errorMessage]
                                        ?: getValueOrKey(stringRes, "general.error_info")
                                } else {
                                    getValueOrKey(stringRes, "general.error_info")
                                }
                            ).invoke(this)
                        }
                    },
                    fnR = {
                        launch {
                            FlexBundlesFilterCoroutine(
                                LoadBundlesCoroutine.SuccessCallback(LoadBundlesCoroutine(this@SyreRexViewModel, bucketStatus)),
                                it
                            ).invoke(this)
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds a map from attribute type to every attribute of that type across all bundles, tagging
     * each attribute in place with its bundle id and whether that bundle's status is NO_ACTION.
     * For example, bundle A (NO_ACTION: DATA 10, VOICE 100) and bundle B (DATA 20, VOICE 50) give
     * DATA=[A's 10, B's 20] and VOICE=[A's 100, B's 50], with only A's entries marked current;
     * each list of two or more is then sorted with BundleValueComparator.
     */
    internal fun filterBundlesByType(bundlesList: List<SyreRexBundlesResponse>) {

        val category = mutableMapOf<String, ArrayList<SyreRexBundlesAttributes>>()
        for (i in bundlesList) {
            // Groups this one bundle's attributes by type first: the first attribute of a type
            // starts a single-item list, and later ones are appended to it.
            val localCategory = mutableMapOf<String, ArrayList<SyreRexBundlesAttributes>>()
            for (j in i.attributes) {
                if (localCategory[j.type].isNullOrEmpty()) {
                    localCategory[j.type] =
                        arrayListOf(j)
                } else {
                    localCategory[j.type].let {
                        if (it != null) {
                            it += j
                        }
                    }
                }
            }
            for ((key, value) in localCategory) {
                if (category.keys.contains(key)) {
                    for (it in value) {
                        it.comboId = i.id
                        it.isCurrentValue = i.status == "NO_ACTION"
                        i.status
                        category[key]?.add(it)
                    }
                } else {
                    for (it in value) {
                        it.comboId = i.id
                        it.isCurrentValue = i.status == "NO_ACTION"
                    }
                    // For a type not yet seen, the bundle's own list becomes the category list, so
                    // attributes of that type from later bundles are appended to this same list
                    // object.
                    category[key] = value
                }
                // Runs once per attribute type of a NO_ACTION bundle, rewriting the header
                // subtitle with the same values each time.
                if (i.status == "NO_ACTION") setupHeaderSubtitle(i.attributes)
            }
        }
        category.forEach {
            if (it.value.size > 1) it.value.sortWith(BundleValueComparator())
        }

        // postValue lets this run off the main thread; both posts happen after sorting, so
        // observers receive the final grouping.
        bundlesLiveData.postValue(bundlesList)
        bundlesCategoryLiveData.postValue(Event(category))
    }

    /**
     * Sends the id and name of the bundle chosen by getOtherComboValue; reading
     * selectedBundleObject before that throws. The error text follows the same
     * lookup-then-fallback rule as getSyreRexBundles, but keys on SyreRexFailure.
     */
    fun syreRexActivate() {
        viewModelScope.launch {
            syreRexUseCase.syreRexActivate(
                SyreRexActivateRequest(
                    selectedBundleObject.id,
                    selectedBundleObject.name
                )
            ).also {
                it.fold(
                    fnL = {
                        launch {
                            ActivationFailureCoroutine(
                                ActivationOuter(ActivateCoroutine(this@SyreRexViewModel)),
                                if (it is SyreRexFailure) {
                                    stringRes[it.errorMessage]
                                        ?: getValueOrKey(stringRes, "general.error_info")
                                } else {
                                    getValueOrKey(stringRes, "general.error_info")
                                }
                            ).invoke(this)
                        }
                    },
                    fnR = {
                        analytics.trackSyreRexActivated()
                        launch {
                            ActivationSuccessCoroutine(
                                ActivationSuccessOuter(ActivateCoroutine(this@SyreRexViewModel))
                            ).invoke(this)
                        }
                    }
                )
            }
        }
    }

    fun setupBillCicle(billCicle: String) {
        this.billCicle = billCicle
    }

    /**
     * Expects at least two attributes and uses only the first two, each rendered as value, a
     * space, then its looked-up label. It assigns value directly, which LiveData allows only on
     * the main thread.
     */
    private fun setupHeaderSubtitle(list: List<SyreRexBundlesAttributes>) {
        val slot1 = "${list[0].value} ${getValueOrKey(stringRes, list[0].name)}"
        val slot2 = "${list[1].value} ${getValueOrKey(stringRes, list[1].name)}"
        this.headerSubtitle.value = Event(Pair(slot1, slot2))
    }

    /**
     * Builds the confirmation dialog from the selected bundle's first and last attributes (value
     * and label with no space between), the user's plan name, the bill cycle, and the count left
     * after this activation. It throws if the bundle has no attributes or status is unset. When
     * the user or plan name is null, the plan lookup key is the text "null".
     */
    fun syreRexActivateConfirmation() {
        val slot1 = "${selectedBundleObject.attributes.first().value}${getValueOrKey(
            stringRes,
            selectedBundleObject.attributes.first().name
        )}"
        val slot2 = "${selectedBundleObject.attributes.last().value}${getValueOrKey(
            stringRes,
            selectedBundleObject.attributes.last().name
        )}"
        val packageName = getValueOrKey(stringRes, user?.planName.toString())
        val billCicle = billCicle
        // Shows what remains after this activation: a remainingCount of 3 gives "2".
        val remainingCount = (status.remainingCount - 1).toString()
        analytics.trackSyreRexConfirmation()
        viewModelScope.launch {
            sendFeedbackLiveData.value = Event(
                FeedbackParameters(
                    isCancelable = true,
                    title = getValueOrKey(stringRes, "syrerex.submit.confirmation.title"),
                    subtitle = user?.primary?.let { primary ->
                        when (primary) {
                            // Subtitle key choice: with remainingCount at 1 or below, the "nomore"
                            // key is used. Otherwise the secondary key is used when billCicle is
                            // empty and the default key when it is not. For example,
                            // remainingCount 3 with an empty billCicle selects
                            // syrerex.submit.confirmation.subtitle.secondary.
                            true -> getAndParseHtmlOrKey(
                                stringRes,
                                (status.remainingCount - 1 < 1).let {
                                    when (it) {
                                        true -> "syrerex.submit.confirmation.subtitle.nomore"
                                        else -> when (this@SyreRexViewModel.billCicle.isEmpty()) {
                                            true -> "syrerex.submit.confirmation.subtitle.secondary"
                                            else -> "syrerex.submit.confirmation.subtitle"
                                        }
                                    }
                                },
                                slot1, slot2, packageName, billCicle, remainingCount
                            )
                            else -> getValueOrKey(
                                stringRes,
                                when (status.remainingCount - 1 < 1) {
                                    true -> "syrerex.submit.confirmation.subtitle.secondary.nomore"
                                    else -> "syrerex.submit.confirmation.subtitle.secondary"
                                },
                                slot1, slot2, packageName, remainingCount
                            )
                        }
                    } ?: getAndParseHtmlOrKey(
                        stringRes,
                        when (status.remainingCount - 1 < 1) {
                            true -> "syrerex.submit.confirmation.subtitle.nomore"
                            else -> "syrerex.submit.confirmation.subtitle"
                        },
                        slot1, slot2, packageName, billCicle, remainingCount
                    ),
                    icon = R.drawable.ic_warning_hi_light_theme,
                    icon2State = "ACTIVATECONFIRMATION",
                    showIcon2 = true,
                    primaryAction = getValueOrKey(stringRes, "syrerex.submit.confirmation.button"),
                    primaryActionDrawable = R.drawable.mva_btn_red_re,
                    showCloseButton = true
                )
            )
        }
    }

    /**
     * Failure and result are passed as-is to their handlers; unlike the other calls, no error
     * message is resolved here.
     */
    fun getSyreRexStatus() {
        viewModelScope.launch {
            syreRexUseCase.getSyreRexStatus().also {
                it.fold(
                    fnL = { failure -> launch { StatusErrorCoroutine(LoadStatusCoroutine.FailureCallback(LoadStatusCoroutine(this@SyreRexViewModel)), failure).invoke(this) } },
                    fnR = { result -> launch { StatusSuccessCoroutine(LoadStatusCoroutine.SuccessCallback(LoadStatusCoroutine(this@SyreRexViewModel)), result).invoke(this) } }
                )
            }
        }
    }

    /**
     * The getters hand out the mutable LiveData itself, so any caller can also set or post into
     * it.
     */
    fun isLoading(): MutableLiveData<Event<Boolean>> {
        return loadingLiveData
    }

    fun getSendFeedback(): MutableLiveData<Event<FeedbackParameters>> {
        return sendFeedbackLiveData
    }

    fun getOpenFeedback(): MutableLiveData<Event<FeedbackParameters>> {
        return openFeedbackLiveData
    }

    fun getSetError(): MutableLiveData<Event<String>> {
        return setErrorLiveData
    }

    fun getCheckStatusObserver(): MutableLiveData<Event<SyreRexStatusResponse>> {
        return checkStatusLiveData
    }


    fun getBundlesObserverCategory(): MutableLiveData<Event<Map<String, ArrayList<SyreRexBundlesAttributes>>>> {
        return bundlesCategoryLiveData
    }

    fun getActiveBundlesObserver(): MutableLiveData<Event<List<SyreRexBundlesResponse>>> {
        return activeBundlesLiveData
    }

    fun getHeaderSubtitle(): LiveData<Event<Pair<String, String>>> {
        return headerSubtitle
    }

    /**
     * Assigns on the calling thread, so it must be called from the main thread.
     */
    fun onFeedbackRequest(parameters: FeedbackParameters) {
        getOpenFeedback().value = Event(parameters)
    }

}
