/*
 * Backs a loan screen: on creation it loads the current loan amount and records a screen view,
 * then pages loan history into one growing list, switches among three sections by emitting the
 * fragment to show, and submits new loan requests. Results reach observers through LiveData, with
 * one-shot values wrapped in Event. The history calls and the new-loan call set and clear their
 * flags in one shared loading map and republish that map. requestNewLoan reads the selected
 * section, so selectSection must have run first.
 */
package branodex.loans

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.strings.getValueOrKey
import app.data.repository.BranoDexRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.BranoDexUseCase
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import branodex.loans.sections.CreditSectionFragment
import branodex.loans.sections.HistorySectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse.AdvancedCreditHistory
import qa.vodafone.myvodafone.domain.entity.BranoDexType

class BranoDexViewModel( application: Application) : AndroidViewModel(application) {

    /**
     * Coroutines run on the main dispatcher, so LiveData can be set directly, and the
     * SupervisorJob stops one failing child from cancelling the others.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val analytics = AnalyticsUseCase.create(SessionRepositoryImpl.getInstance())
    internal val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    internal val branoDexUseCase = BranoDexUseCase(BranoDexRepositoryImpl.getInstance(
        AppNetworkClient.instance))

    /**
     * -1 means no section has been chosen yet, and selectSection checks for it.
     */
    private var currentSectionIndex = -1
    /**
     * A tab position indexes this list, so valid positions are 0 to 2.
     */
    private val sections = listOf("CREDIT_SECTION", "FLEX_SECTION", "HISTORY_SECTION")
    /**
     * Lets loadHistoryInitParams start the history load only on its first call.
     */
    private var initialized = false

    private val stringRes = AppConfig.getStringRes()

    /**
     * Set once the server reports no more pages, after which getLoanHistory returns without making
     * a request.
     */
    private var isLastHistoryData = false
    /**
     * Pages are appended here, and every successful HistoryData carries this same list instance.
     */
    private val _historyList = ArrayList<AdvancedCreditHistory>()
    private val historyData = MutableLiveData<HistoryData>()
    private val currentSectionType = MutableLiveData<String>()
    internal val _currentLoanVisibility = MutableLiveData<Boolean>()
    internal val _currentLoan = MutableLiveData<Float>()
    internal val _msisdn = MutableLiveData<String>()
    private val currentFragment = MutableLiveData<Event<Fragment>>()
    private val _feedbackParams = MutableLiveData<Event<FeedbackParameters>>()
    /**
     * One map is shared by all operations, keyed by operation name, and each change republishes
     * this same map instance in a new Event.
     */
    internal val loadingMap = mutableMapOf<String, Boolean>()
    internal val _loading = MutableLiveData<Event<Map<String, Boolean>>>()

    // Page of the loan history to request next
    private var currentPage = 1

    init {
        getCurrentLoans()
        analytics.trackScreenView()
    }

    private fun getCurrentLoans() {
        scope.launch {
            // The first fold branch hides the loan display; the second stores the amount and shows
            // it only when it is above zero, so 0.0 stays hidden.
            branoDexUseCase.getCurrentLoan().fold({
                _currentLoanVisibility.value = false
            },{
                _currentLoan.value = it
                // Falls back to an empty string when no user info is loaded.
                _msisdn.value = sessionUseCase.userInfo.value?.msisdn ?: ""
                _currentLoanVisibility.value = it > 0
            })
        }
    }

    fun getLoanHistory() {
        if(isLastHistoryData) return
        scope.launch {
            loadingMap["LOADING_HISTORY"] = true
            _loading.value = Event(loadingMap)
            // On failure an error state with an empty list is emitted and currentPage is left
            // unchanged, so the next call asks for the same page again.
            branoDexUseCase.getLoanHistory(currentPage).fold({
                launch {
                    historyData.value = HistoryData(
                        isError = true,
                        errorMessage = getValueOrKey(stringRes, "advance.credit.service.not.available"),
                        historyList = listOf(),
                        isLastValue = false
                    )
                    loadingMap["LOADING_HISTORY"] = false
                    _loading.value = Event(loadingMap)
                }
            },{
                launch {
                    // The next page number comes from the server instead of being counted up here.
                    currentPage = it.nextPageNumber
                    isLastHistoryData = !it.hasMoreData
                    loadingMap["LOADING_HISTORY"] = false
                    _loading.value = Event(loadingMap)
                    // Pages add up: a first page of 10 and a second of 5 give a 15-item list.
                    _historyList.addAll(it.historyList)
                    historyData.value = HistoryData(
                        isError = false,
                        errorMessage = null,
                        historyList = _historyList,
                        isLastValue = !it.hasMoreData
                    )
                    // The list is empty only when nothing has loaded yet, so this prompt appears
                    // when the first page comes back empty.
                    if (_historyList.isEmpty()) showNoHistoryForMonthFeedback()
                }
            })
        }
    }

    private fun showNoHistoryForMonthFeedback() {
        _feedbackParams.value = Event(
            FeedbackParameters(
                hasButtons = true,
                title = getValueOrKey(stringRes, "advance.credit.history.nodata.title"),
                subTitle = getValueOrKey(stringRes, "advance.credit.history.nodata.subtitle"),
                image = R.drawable.ic_data_color,
                successButton = getValueOrKey(stringRes, "advance.credit.history.nodata.yes"),
                successButtonBackgroundRes = R.drawable.mva_btn_red_re,
                successAction = "HISTORY_NO_DATA",
                cancelAction = "HISTORY_NO_DATA_CANCEL",
                dismissAfterCancelAction = true,
                showButtonImage = true
            )
        )
        // Also clears the activation flag so its spinner is dismissed along with the prompt.
        loadingMap["LOADING_ACTIVATE"] = false
        _loading.value = Event(loadingMap)
    }

    fun loadHistoryInitParams() {
        if (initialized) return
        initialized = true
        // currentPage and isLastHistoryData are not reset here, only the list.
        _historyList.clear()
        getLoanHistory()
    }

    fun getHistoryData(): MutableLiveData<HistoryData> = historyData

    fun selectSection(position: Int) {
        // Ignores positions past the end and a tap on the section already selected.
        if (position >= sections.size || currentSectionIndex == position) return

        val isPreviousNotSelected = currentSectionIndex == -1
        val isFlexOrCredit = listOf("CREDIT_SECTION", "FLEX_SECTION").contains(sections[position])
        val previousIsFlexOrCreditLoan = !isPreviousNotSelected && listOf("CREDIT_SECTION", "FLEX_SECTION").contains(sections[currentSectionIndex])

        currentSectionIndex = position
        currentSectionType.value = sections[currentSectionIndex]

        //If previous page is not same type, then open the Fragment, otherwise don't re-open fragment.
        if (isPreviousNotSelected || !isFlexOrCredit || !previousIsFlexOrCreditLoan) {

            val fragment = when (sections[position]) {
                "FLEX_SECTION", "CREDIT_SECTION" -> CreditSectionFragment()
                "HISTORY_SECTION" -> {
                    // The history view is tracked only when a new history fragment is built.
                    analytics.trackHistorySection()
                    HistorySectionFragment()
                }
                else -> null
            }

            fragment?.let {
                currentFragment.value = Event(it)
            }

        }
    }

    fun getCurrentLoanVisibility(): LiveData<Boolean> = _currentLoanVisibility
    fun getCurrentLoan(): LiveData<Float> = _currentLoan
    fun getFeedbackParams(): LiveData<Event<FeedbackParameters>> = _feedbackParams
    fun getCurrentFragment(): LiveData<Event<Fragment>> = currentFragment
    fun getCurrentSectionType(): LiveData<String> = currentSectionType
    fun getLoading(): LiveData<Event<Map<String, Boolean>>> = _loading
    fun getMsisdn(): LiveData<String> = _msisdn

    fun requestNewLoan() {

        // The history section has no loan type, so no request is made there.
        val type = when (sections[currentSectionIndex]) {
            "FLEX_SECTION" -> BranoDexType.ADVANCE_FLEX
            "CREDIT_SECTION" -> BranoDexType.ADVANCE_CREDIT
            else -> return
        }

        analytics.setFlexSection(type == BranoDexType.ADVANCE_FLEX)

        scope.launch {
            loadingMap["LOADING_ACTIVATE"] = true
            _loading.value = Event(loadingMap)
            // Both branches clear the activation flag; only a success calls getCurrentLoans again,
            // which refreshes the amount and its visibility.
            branoDexUseCase.requestNewLoan(type).fold({
                launch {
                    loadingMap["LOADING_ACTIVATE"] = false
                    _loading.value = Event(loadingMap)
                }
            },{
                launch {
                    loadingMap["LOADING_ACTIVATE"] = false
                    _loading.value = Event(loadingMap)
                    getCurrentLoans()
                }

            })
        }
    }

    /**
     * On success isLastValue equals isLastHistoryData, and on error it is false with an empty
     * list.
     */
    data class HistoryData(
        val isError: Boolean,
        val errorMessage: String?,
        val historyList: List<AdvancedCreditHistory>,
        val isLastValue: Boolean
    )

}
