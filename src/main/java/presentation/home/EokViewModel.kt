/*
 * Backs a status screen that shows the user a greeting and the state of several sections. It reads
 * the user from the session use case once, at construction. setupUser() then sets a greeting for
 * the current hour and loads the section states, or asks the screen to close. Every result goes
 * out through LiveData that the screen observes. fetchValues() republishes the sections loaded by
 * setupUser(), so it publishes an empty list if it is called before setupUser().
 */
package presentation.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.getValueOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SessionUseCase
import app.util.AppConfig
import java.util.ArrayList
import java.util.Calendar
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.DashboardResponse
import qa.vodafone.myvodafone.domain.entity.EokSectionState
import qa.vodafone.myvodafone.domain.entity.EokSubSectionEntity
import qa.vodafone.myvodafone.domain.entity.EokSubSectionEntity as EokItem
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

class EokViewModel : ViewModel() {

    private val accountRepository = SessionUseCase(SessionRepositoryImpl.instance)
    private var userType: UserType? = null
    /**
     * This is a snapshot taken when the ViewModel is created, so updateList() does not see later
     * changes to the session's user.
     */
    private var user: User? = accountRepository.getUserInfo().value
    private val userBillingInfo = accountRepository.getUserBillingInfo()
    private val dashBoard: DashboardResponse? = accountRepository.getDashboard().value
    private val userBillingDetails: BillInfoResponse? = accountRepository.getUserBillingInfo().value
    private val everythingIsOk = MutableLiveData<Boolean>()
    private val salutationText = MutableLiveData<String>()
    private val listSectionsStates = MutableLiveData<List<EokSubSectionEntity>>()
    private val listSectionsResume = MutableLiveData<List<EokSubSectionEntity>>()
    private val closeFragmentEvent = MutableLiveData<Boolean>()
    private val eokList = MutableLiveData<List<EokItem>>()
    /**
     * One backing list is shared: listSectionsStates and listSectionsResume both receive this same
     * instance, so clear() and addAll() in updateList() change what both already hold.
     */
    private val eokSections = ArrayList<EokSubSectionEntity>()
    private val deepLinkClick = MutableLiveData<String>()
    private val analyticsTracker = AnalyticsUseCase.getInstance(SessionRepositoryImpl.instance)

    fun fetchValues() {
        listSectionsResume.value = eokSections
    }

    fun getDeepLinkClick(): MutableLiveData<String> {
        return deepLinkClick
    }

    fun gotoDeeplink(deepLink: String) {
        deepLinkClick.value = deepLink
    }

    fun closeFragment() {
        // Uses postValue, unlike the other setters here, so it can also be called off the main
        // thread; the value is delivered on a later main-thread pass.
        closeFragmentEvent.postValue(true)
    }

    val listAccountSections: MutableLiveData<List<EokItem>> get() = eokList

    fun getEverythingIsOk(): MutableLiveData<Boolean> = everythingIsOk

    fun getListSectionsResume(): MutableLiveData<List<EokSubSectionEntity>> = listSectionsResume

    fun getListSectionsStates(): MutableLiveData<List<EokSubSectionEntity>> = listSectionsStates

    fun getSalutationText(): MutableLiveData<String> {
        return salutationText
    }

    fun getCloseFragment(): MutableLiveData<Boolean> {
        return closeFragmentEvent
    }

    fun isLoggedIn(): Boolean {
        return accountRepository.hasLoggedInUser()
    }

    fun setupUser() {
        salutationText.value = getSalutationText(Calendar.getInstance())
        updateList()
    }

    fun trackEokAnalytics() {
        analyticsTracker.trackElementsOnEok()
    }

    private fun updateList() {
        userType = user?.userType
        // A missing or UNKNOWN user type ends loading before any section is read, and the screen
        // is asked to close.
        if (userType == null || userType == UserType.UNKNOWN) {
            closeFragment()
            return
        }

        eokSections.clear()
        eokSections.addAll(accountRepository.getEokStates())

        // When there are no sections, everythingIsOk keeps its previous value and the screen is
        // asked to close.
        if (eokSections.isEmpty()) {
            closeFragment()
            return
        }
        var everythingIsOk = true
        // A single warning makes the whole result false. For example, three sections with one
        // SECTION_WARNING publish false.
        for (item: EokSubSectionEntity in eokSections) {
            if (item.state == EokSectionState.SECTION_WARNING) {
                everythingIsOk = false
            }
        }
        this.everythingIsOk.value = everythingIsOk
        listSectionsStates.value = eokSections
    }

    private fun getSalutationText(currentTime: Calendar): String =
        when (currentTime[Calendar.HOUR_OF_DAY]) {
            in 0..11 -> AppConfig.translations.getValueOrKey("home.header.morning")
            in 12..17 -> AppConfig.translations.getValueOrKey("home.header.afternoon")
            in 18..23 -> AppConfig.translations.getValueOrKey("home.header.evening")
            else -> throw RuntimeException("ERROR_PROCESSING_SALUTATION")
        }

    companion object {

        // Scale factors of the data units relative to megabytes
        val UNIT_LIST: Map<String, Float> =
            mapOf(
                "unit.Bytes" to 0f,
                "unit.kBytes" to 0f,
                "unit.MBytes" to 1f,
                "unit.GBytes" to 1024f,
                "unit.TBytes" to 1048576f
            )
    }
}
