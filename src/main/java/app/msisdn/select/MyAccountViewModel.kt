/*
 * Backs an account screen where the user switches between the numbers on their account. On
 * construction it reads the session's user to seed the number and plan name, then publishes state
 * through LiveData, using one-shot Event wrappers for loading, hiding a button and closing the
 * activity. Requests for subscriber numbers and the ID run through the msisdn use case on a
 * main-dispatcher coroutine scope, so results are written straight into LiveData values.
 * Navigation keeps a private list of fragments as a stack: pushes publish the new top, and pops
 * publish the new top or close the activity once the list is empty. Switching numbers sets the
 * session's current number and then launches a coroutine chosen by the user's type, and public
 * helpers update the session and preferences for a switched line.
 */
package app.msisdn.select

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.strings.TAG
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.MsisdnUseCase
import app.domain.usecase.SessionUseCase
import app.myaccount.popup.PopupParameters
import app.network3.AppNetworkClient
import app.util.Event
import app.util.ImageUtilsKt.bitmapToString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

class MyAccountViewModel(application: Application) : AndroidViewModel(application) {
    private val application: Context = application
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    internal val localPreferencesRepository: LocalPreferencesRepositoryImpl =
        LocalPreferencesRepositoryImpl.getInstance(application)
    internal val systemInfoRepository: SystemInfoRepositoryImpl =
        SystemInfoRepositoryImpl.getInstance(application)
    /**
     * Captured once at construction, so a later change of the session's user value does not
     * replace this reference used by retrievePhotoForMsisdn.
     */
    private val currentUser: User? = sessionUseCase.userInfo.value
    private val viewModelJob = Job()
    /**
     * The scope runs on the main dispatcher, which lets coroutine blocks assign LiveData values
     * directly; viewModelJob is the parent of every coroutine launched here.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    internal val msisdnUseCase: MsisdnUseCase =
        MsisdnUseCase(
            AuthenticationRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()),
            LocalPreferencesRepositoryImpl.getInstance(application)
        )

    private val msisdnLiveData by lazy { MutableLiveData<String>() }
    val msisdn: MutableLiveData<String>
        get() {
            return msisdnLiveData
        }

    private val planNameLiveData by lazy { MutableLiveData<String>() }
    val planName: MutableLiveData<String>
        get() {
            return planNameLiveData
        }

    /**
     * Property initializers and init blocks run in declaration order, so sessionUseCase is already
     * set here; a missing user or null field falls back to an empty string.
     */
    init {
        msisdn.value =
            if (sessionUseCase.userInfo?.value?.msisdn != null) (sessionUseCase.userInfo?.value!!.msisdn) else ""
        planName.value =
            if (sessionUseCase.userInfo?.value?.planName != null) (sessionUseCase.userInfo?.value!!.planName) else ""
    }

    private val openFragmentLiveData = MutableLiveData<Fragment>()
    val openFragment: MutableLiveData<Fragment>
        get() {
            return openFragmentLiveData
        }

    /**
     * The last element is the fragment currently shown; openFragment and closeFragment are the
     * only code that changes this list.
     */
    private val fragmentStack = mutableListOf<Fragment>()
    private val closeActivityLiveData = MutableLiveData<Event<Unit>>()
    val closeActivity: LiveData<Event<Unit>>
        get() = closeActivityLiveData

    private val hideButtonLiveData by lazy { MutableLiveData<Event<Unit>>() }
    val hideButton: LiveData<Event<Unit>>
        get() = hideButtonLiveData

    private val showLoadingLiveData by lazy { MutableLiveData<Event<Boolean>>() }
    val showLoading: MutableLiveData<Event<Boolean>>
        get() = showLoadingLiveData

    private val subscriberNumbersLiveData = MutableLiveData<List<SubscriberNumber>>()
    val listSubscriberNumbers: LiveData<List<SubscriberNumber>>
        get() = subscriberNumbersLiveData

    private val popUpLiveData = MutableLiveData<PopupParameters>()
    val openPopUp: LiveData<PopupParameters>
        get() = popUpLiveData

    private val qatariIdLiveData = MutableLiveData<String>()
    val qatariId: LiveData<String>
        get() = qatariIdLiveData

    /**
     * Builds popup parameters with a fixed layout, "Close" for both button labels and a red
     * rounded background; only the title, subtitle and button text vary per call.
     */
    fun setPopupMyAccount(title: String, subtitle: String, btn: String) {
        popUpLiveData.value = PopupParameters(
            qa.vodafone.myvodafone.R.layout.fragment_my_account_popup,
            title,
            subtitle,
            "Close",
            "Close",
            true,
            btn,
            qa.vodafone.myvodafone.R.drawable.bg_round_edges_red, false, false, 256
        )
    }

    fun retrieveNumbers() {

        // Loading turns on before the request, and the completion handler turns it off on both
        // success and failure.
        viewModelScope.launch(block = {
            showLoading.value = Event(true)
            val accountMsisdnsResponse = msisdnUseCase.fetchAccountMsisdnsAsync()
            accountMsisdnsResponse.fold({
                showLoading.value = Event(false)
            }, { value ->
                subscriberNumbersLiveData.value = value
                Log.d(this.TAG, listSubscriberNumbers.value.toString())
                // Hide the button for non-Qatari users with 5 or more lines
                if (retrieveNationality()?.contains("Qatari") != true && value.size >= 5) {
                    hideButtonLiveData.value = Event(Unit)
                }
            })
        }).invokeOnCompletion {
            // Loading ends once the request job completes
            showLoading.value = Event(false)
        }
    }

    fun openFragment(fragment: Fragment) {
        fragmentStack.add(fragment)
        openFragmentLiveData.value = fragmentStack.last()
    }

    /**
     * Loading turns on before the user type is checked; for a user type other than the three
     * handled below, the else branch turns it off again.
     */
    fun changeMsisdn(msisdn: String) {
        showLoading.value = Event(true)
        sessionUseCase.setCurrentMsisdn(msisdn)
        when {
            sessionUseCase.userInfo.value != null -> {
                val userInfo = sessionUseCase.userInfo.value
                when {
                    sessionUseCase.userInfo.value?.userType == UserType.POSTPAID ||
                            sessionUseCase.userInfo.value?.userType == UserType.PREPAID -> {
                        // POSTPAID and PREPAID users get ChangeMsisdnCoroutine, and FIXED users
                        // get the retry variant; both receive this view model and the session user
                        // read after the new number was set.
                        viewModelScope.launch(block = ChangeMsisdnCoroutine(view = null, myAccountViewModel = this@MyAccountViewModel, userInfo = userInfo!!))
                    }
                    sessionUseCase.userInfo.value?.userType == UserType.FIXED -> {
                        viewModelScope.launch(block = ChangeMsisdnRetryCoroutine(view = null, myAccountViewModel = this@MyAccountViewModel, userInfo = userInfo!!))
                    }
                    else -> showLoading.value = Event(false)
                }
            }
        }
    }

    /** The switched line's profile becomes the session's user, whose numbers the requests carry. */
    fun addRequestParams(user: User) = sessionUseCase.setUserInfo(user)

    /** The modules and menus the switched line may open. */
    fun addUserOptional(user: User) {
        sessionUseCase.setupAppModulesEligibility(user)
        sessionUseCase.setupMenuData(user)
    }

    /** Keeps the switched line's encrypted number in the preferences under its number. */
    fun saveUserEncryptedForMsisdnPref(user: User) =
        localPreferencesRepository.storeEncryptedMsisdn(user.msisdn, user.encryptedMsisdn ?: "")

    fun closeActivity() {
        closeActivityLiveData.value = Event(Unit)
    }

    /**
     * Example: with [A, B], B is removed and A is published; with [A], the list becomes empty and
     * the activity closes; with an empty list, the activity closes at once. remove drops the first
     * element equal to the top, so a fragment pushed twice is removed at its earlier position.
     */
    fun closeFragment() {
        if (fragmentStack.isEmpty()) {
            closeActivity()
            return
        }
        fragmentStack.remove(fragmentStack.last())
        if (fragmentStack.isNotEmpty()) {
            openFragmentLiveData.value = fragmentStack.last()
        } else {
            closeActivity()
        }
    }

    /**
     * Returns the literal "noLogin" when there is no session user, or when the user has no number.
     */
    fun retrieveMsisdn(): String {

        val userInfo = sessionUseCase.userInfo.value
        if (userInfo == null) {
            return "noLogin"
        } else {
            return userInfo.msisdn ?: "noLogin"
        }
    }

    fun retrieveNationality(): String? {
        return sessionUseCase.userInfo.value?.nationality
    }

    /**
     * On failure the previous qatariId value is kept and only logged; on success the response id
     * replaces it.
     */
    fun retrieveQatariId() {
        viewModelScope.launch(block = {
            val qatariIdResponse = msisdnUseCase.fetchAccountQatariId()
            qatariIdResponse.fold({
                Log.d(TAG, qatariId.value.toString())
            }, { qatariIdResponse ->
                qatariIdLiveData.value = qatariIdResponse.id
                Log.d(TAG, qatariId.value.toString())
            })
        })
    }

    /**
     * Looks for a file named after the number with a .jpg extension in the app's files directory,
     * decodes it and converts the bitmap to a string. It returns an empty string when the file is
     * absent or when reading or decoding throws.
     */
    fun retrievePhotoForMsisdn(msisdn: String) : String {
        val parentMsisdn = if (currentUser?.primaryMsisdn.isNullOrEmpty()) currentUser?.msisdn else currentUser?.primaryMsisdn?.split("@")?.first()
        val photoName = "$msisdn.jpg"
        val filesDirectory = application.filesDir
        val speculativePhotoFile = File(filesDirectory, photoName)

        var photoAsString = ""
        if(speculativePhotoFile.exists()) {
            try {
                val imageStream = FileInputStream(speculativePhotoFile)
                val bitmap = BitmapFactory.decodeStream(imageStream)
                photoAsString = bitmapToString(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return photoAsString
    }

}
