/*
 * Backs the screen for switching the active subscriber number. It holds LiveData streams that the
 * UI observes for the number list, the loading state, close and reload signals and logout dialog
 * parameters, and it exposes actions that start work on a coroutine scope bound to the main
 * dispatcher. changeMsisdn stores the chosen number in the session, then picks a path from the
 * session user's type: postpaid and prepaid users get an account profile fetch, and fixed users
 * get a separate coroutine. Every public function and getter builds an AspectJ join point from a
 * static part kept in the companion object. If the body throws, it reports the Throwable with that
 * join point to ErrorReporter and then rethrows it.
 */
package app.msisdn.change

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network3.AppNetworkClient
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.MsisdnUseCase
import app.domain.usecase.SessionUseCase
import app.domain.usecase.SharedPreferencesUseCase
import app.feedback.FeedbackParameters
import app.util.AppConfig
import app.util.Event
import app.core.strings.getValueOrKey
import app.core.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.AccountProfileRequest
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import qa.vodafone.myvodafone.domain.entity.UserType

/**
 * Extends AndroidViewModel so the Application is available at construction to build the
 * preference, session and system-info repositories below.
 */
class MsisdnChangeViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Read once when the view model is built; only logout uses it, to look up the confirmation
     * dialog texts.
     */
    private val overlayTexts: Map<String, String> = AppConfig.getStrings()

    /**
     * Preference-backed use case; in this class only retrieveAvatarOp calls it.
     */
    private val msisdnValidator = SharedPreferencesUseCase(
        LocalPreferencesRepositoryImpl.from(application)
    )

    /**
     * Holds the current number and the user info that changeMsisdn writes and reads.
     */
    internal val sessionUseCase =
        SessionUseCase(
            SessionRepositoryImpl.getInstance()
        )

    internal val localPreferencesRepository = LocalPreferencesRepositoryImpl.from(application)

    /**
     * Pairs the authentication repository on the shared network client with local preferences;
     * changeMsisdn calls fetchAccountAsync on it.
     */
    internal val msisdnUseCase = MsisdnUseCase(
        AuthenticationRepositoryImpl.from(AppNetworkClient.instance.getClient()),
        LocalPreferencesRepositoryImpl.from(application)
    )

    /**
     * Supplies screenDeviceWidth for the account profile request built in changeMsisdn.
     */
    internal val systemInfoRepository = SystemInfoRepositoryImpl.from(application)

    /**
     * Parent job of every coroutine started through viewModelScope, so cancelling this one job
     * cancels all of them and their child coroutines together.
     */
    private val viewModelJob = Job()
    /**
     * Main dispatcher, so coroutine bodies may call LiveData.setValue, which must run on the main
     * thread.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main.plus(viewModelJob))

    /**
     * Backing stream for the msisdnList getter; the getter returns this same instance on every
     * call, so all callers share one stream.
     */
    private val msisdnListLiveData = MutableLiveData<Event<List<SubscriberNumber>>>()
    private val closeChangeFragmentLiveData = MutableLiveData<Event<Unit>>()
    private val reloadDashboardsLiveData = MutableLiveData<Event<Unit>>()
    private val logoutParametersLiveData = MutableLiveData<Event<FeedbackParameters>>()
    /**
     * Carries a plain Boolean rather than an Event, so it keeps the latest loading state for any
     * observer.
     */
    private val onLoadingLiveData = MutableLiveData<Boolean>()

    companion object {
        // Shared factory for the static parts below; each one describes a single method signature
        // and is created once, when the class is loaded.
        private val factory: Factory =
            Factory(
                "MsisdnChangeViewModel.kt",
                MsisdnChangeViewModel::class.java
            )
        // Static part passed to Factory.makeJP in the msisdnList getter, so a reported error names
        // getMsisdnList.
        @JvmField
        var msisdnListTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "getMsisdnList", "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel", "", "", "", "androidx.lifecycle.MutableLiveData"
            ),
            37
        )

        @JvmField
        var closeChangeFragmentTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "getCloseChangeFragment",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "androidx.lifecycle.MutableLiveData"
            ),
            38
        )

        // Used by changeMsisdn; the signature lists its single String parameter, msisdn.
        @JvmField
        var changeMsisdnTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "changeMsisdn",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "java.lang.String",
                "msisdn",
                "",
                "void"
            ),
            0
        )

        @JvmField
        var reloadDashboardsTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "getReloadDashboards",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "androidx.lifecycle.MutableLiveData"
            ),
            39
        )


        @JvmField
        var logoutParametersTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "getLogoutParameters",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "androidx.lifecycle.MutableLiveData"
            ),
            40
        )

        @JvmField
        var onLoadingTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "getOnLoading",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "androidx.lifecycle.MutableLiveData"
            ),
            41
        )

        // Used by retrieveAvatarOp; the signature lists its msisdnNum parameter and an int return.
        @JvmField
        var retrieveAvatarTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "retrieveAvatarOp",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "java.lang.String",
                "msisdnNum",
                "",
                "int"
            ),
            44
        )

        @JvmField
        var retrieveDefaultAvatarTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "retrieveDefaultAvatarOp",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "qa.vodafone.myvodafone.domain.entity.UserType",
                "userType",
                "",
                "int"
            ),
            0
        )

        @JvmField
        var retrieveMsisdnsTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "retrieveMsisdns",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "void"
            ),
            52
        )

        // Used by retrieveMsisdns for the inner join point that is built around the list handed to
        // the coroutine.
        @JvmField
        var retrieveFixedSecondaryMsisdnsTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "12",
                "retrieveFixedSecondaryMsisdns",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "java.util.List",
                "list",
                "",
                "void"
            ),
            60
        )

        // Used by logout.
        @JvmField
        var logoutTrace: JoinPoint.StaticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11",
                "logout",
                "qa.vodafone.myvodafone.presentation.msisdn.change.MsisdnChangeViewModel",
                "",
                "",
                "",
                "void"
            ),
            79
        )

    }

    /**
     * Starts loading the numbers and returns at once; the work runs later on the main dispatcher.
     */
    fun retrieveMsisdns() {
        val joinPoint: JoinPoint = Factory.makeJP(
            retrieveMsisdnsTrace,
            this,
            this
        )

        try {
            // A fresh, empty list on each call, passed both to the inner join point and to the
            // coroutine.
            val list = arrayListOf<SubscriberNumber>()

            val joinPoint2: JoinPoint = Factory.makeJP(
                retrieveFixedSecondaryMsisdnsTrace,
                this,
                this,
                list
            )
            // launch returns as soon as the coroutine is scheduled, so this catch only sees
            // exceptions thrown while launching, not exceptions thrown inside
            // retrieveFixedSecondaryMsisdnsCoroutine.
            try {
                viewModelScope.launch { retrieveFixedSecondaryMsisdnsCoroutine(this@MsisdnChangeViewModel, list) }
            } catch (th: Throwable) {
                ErrorReporter.getInstance().reportException(joinPoint2, th)
                // The rethrow also reaches the outer catch, so one failure is reported twice: once
                // with joinPoint2 and once with joinPoint.
                throw th
            }
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Maps a user type to an avatar number; for example, UserType.FIXED gives 3, and PREPAID or
     * any other type gives 1.
     */
    fun retrieveDefaultAvatarOp(userType: UserType): Int {
        val joinPoint = Factory.makeJP(
            retrieveDefaultAvatarTrace,
            this,
            this,
            userType
        )
        try {
            return if (userType == UserType.FIXED) 3 else 1
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Must be called on the main thread, because it calls setValue synchronously before any
     * coroutine starts.
     */
    fun changeMsisdn(msisdn: String) {
        val joinPoint = Factory.makeJP(
            changeMsisdnTrace,
            this,
            this,
            msisdn
        )


        try {
            // Shows loading first; each branch below is then responsible for clearing it, either
            // directly or through the coroutines it starts.
            onLoadingLiveData.setValue(true)
            // Stored before the user info is read, so the session already holds the new number
            // when the fetch or fixed-user coroutine runs.
            sessionUseCase.setCurrentMsisdn(msisdn)

            // Reads the current snapshot of the user info LiveData; when it is null, the let block
            // is skipped and no branch runs.
            sessionUseCase.getUserInfo().getValue()?.let {
                when (it.userType) {
                    UserType.POSTPAID, UserType.PREPAID -> {
                        viewModelScope.launch {
                            // The request depends only on the device screen width; the chosen
                            // number reaches the fetch through the session set above.
                            val request = AccountProfileRequest(systemInfoRepository.screenDeviceWidth)
                            // Suspends on the main dispatcher until the fetch returns; the fold
                            // below then chooses exactly one follow-up coroutine.
                            val result = msisdnUseCase.fetchAccountAsync(request)
                            // Follow-up coroutines run in the scope of this coroutine
                            result.fold({
                                // The first fold branch receives no data and only starts
                                // HideLoadingCoroutine.
                                launch(block = HideLoadingCoroutine(this@MsisdnChangeViewModel))
                            }, { data ->
                                launch { changeMsisdnContinuation(this@MsisdnChangeViewModel, it, data) }
                            })
                        }



                    }
                    UserType.FIXED -> {
                        // Fixed users skip the account fetch; ChangeMsisdnLambda2 gets the view
                        // model and the user info.
                        viewModelScope.launch(block = ChangeMsisdnLambda2(this, it))
                    }
                    else -> {
                        // Any other user type gets no follow-up work, so loading is cleared here
                        // at once.
                        onLoadingLiveData.setValue(false)
                    }
                }

            }


        } catch (th: Throwable) {
            // Only exceptions thrown before or during the launch calls reach here; failures inside
            // the launched coroutines do not.
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Delegates to the preference use case with the number as given; no checks are made here.
     */
    fun retrieveAvatarOp(msisdnNum: String): Int {
        val joinPoint = Factory.makeJP(
            retrieveAvatarTrace,
            this,
            this,
            msisdnNum
        )
        try {
            return msisdnValidator.getAvatarOp(msisdnNum)
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Returns the mutable stream itself, so callers can observe it and can also set values on it.
     */
    val closeChangeFragment: MutableLiveData<Event<Unit>> get() {
        val joinPoint = Factory.makeJP(
            closeChangeFragmentTrace,
            this,
            this
        )
        try {
            return closeChangeFragmentLiveData
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    val logoutParameters: MutableLiveData<Event<FeedbackParameters>> get() {
        val joinPoint = Factory.makeJP(
            logoutParametersTrace,
            this,
            this
        )
        try {
            return logoutParametersLiveData
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Nothing in this class sets a value on this stream, so values reach observers only through
     * code that holds this getter's result.
     */
    val msisdnList: MutableLiveData<Event<List<SubscriberNumber>>> get() {
        val joinPoint = Factory.makeJP(
            msisdnListTrace,
            this,
            this
        )
        try {
            return msisdnListLiveData
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    val reloadDashboards: MutableLiveData<Event<Unit>> get() {
        val joinPoint = Factory.makeJP(
            reloadDashboardsTrace,
            this,
            this
        )
        try {
            return reloadDashboardsLiveData
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Only emits the dialog parameters; the view observing logoutParameters shows the dialog and
     * acts on the user's choice.
     */
    fun logout() {
        val joinPoint = Factory.makeJP(
            logoutTrace,
            this,
            this
        )
        try {
            // setValue requires the main thread, so logout must be called from it.
            logoutParametersLiveData.setValue(
                Event(
                    FeedbackParameters(
                        title = getValueOrKey(overlayTexts, "idm.overlay.logout.title"),
                        message = getValueOrKey(overlayTexts,"logout.confirmation_msg"),
                        drawableId = R.drawable.ic_logout_light,
                        sourceScreen = "logout_click",
                        eventName = "cancel_logout",
                        showOptions = true,
                        isCancellable = true,
                        btnPrimaryText = getValueOrKey(overlayTexts,"logout.confirm"),
                        btnSecondaryText = getValueOrKey(overlayTexts,"logout.cancel"),
                        bgImageSecondaryId = R.drawable.mva_btn_red_re,
                        bgImagePrimaryId = R.drawable.mva_btn_gray_re
                    )
                )
            )
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }

    /**
     * Returns the same loading stream that changeMsisdn sets to true and, for other user types,
     * back to false.
     */
    val onLoading: MutableLiveData<Boolean> get() {
        val joinPoint = Factory.makeJP(
            onLoadingTrace,
            this,
            this
        )
        try {
            return onLoadingLiveData
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }
}
