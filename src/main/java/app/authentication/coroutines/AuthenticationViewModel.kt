package app.authentication.coroutines

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.LoginUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType
import qa.vodafone.myvodafone.domain.entity.User

/** The pieces of a coroutine body reach the view model through these holders (parent.holder.viewModel). */
class AuthenticationHolder(@JvmField val viewModel: AuthenticationViewModel)
class ValidateOtpLoadingParent(@JvmField val holder: AuthenticationHolder)
class ValidateOtpSecondaryParent(@JvmField val holder: AuthenticationHolder)
class ValidateOtpNotifyParent(@JvmField val holder: AuthenticationHolder)
class ValidateOtpFinishParent(@JvmField val holder: AuthenticationHolder)
class TryLoginParent(@JvmField val holder: AuthenticationHolder)

/**
 * Logs a line in: asks for the SMS code (for a fixed line after the user confirms the number it goes to), takes the
 * digits from the own keyboard and sends them, or logs in over mobile data (header enrichment). A login stores the
 * line's profile in the session (the earlier line's dashboard goes with it) and sends the user home.
 */
class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {

    data class FixedViewState(val showMyLines: Boolean = false)

    internal val loginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
        SystemInfoRepositoryImpl.getInstance(application),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.getInstance())
    private val holder = AuthenticationHolder(this)

    private val coroutineJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

    val resources: Map<String, String> get() = AppConfig.getStrings()

    val isLoading = MutableLiveData<Event<Boolean>>()
    val generateOtpError = MutableLiveData<Pair<String, OtpAuthenticationType>>()
    val validateOtpScreen = MutableLiveData<Event<OtpAuthenticationType>>()
    val notificationNumberConfirmation = MutableLiveData<Event<Pair<String, String>>>()
    val feedback = MutableLiveData<Event<FeedbackParameters>>()
    var fixedViewStateValue = FixedViewState()
    val fixedViewState = MutableLiveData<FixedViewState>()
    val pinChanged = MutableLiveData<Event<Pair<Int, String>>>()
    val otpValidation = MutableLiveData<Event<Unit>>()
    val verifying = MutableLiveData<Event<Unit>>()
    val otpValidationError = MutableLiveData<Event<Failure>>()
    val keyboardState = MutableLiveData<Event<Boolean>>()
    val navigateHome = MutableLiveData<Event<Unit>>()
    val chat = MutableLiveData<Event<Unit>>()
    val back = MutableLiveData<Event<Unit>>()
    private val writingPin = MutableLiveData<Boolean>()
    private val tobiUp = MutableLiveData<Event<Boolean>>()

    var msisdn: String = ""
        private set
    var otpType = OtpAuthenticationType.MSISDN
        private set
    private var otpInput = ""
    private var keyboardOpen = false
    var tobiBottomPosition = 0
        private set

    /** Asks for the SMS code of a mobile line. */
    fun requestOtp(number: String) {
        isLoading.value = Event(true)
        coroutineScope.launch {
            loginUseCase.generateOtp(number, OtpAuthenticationType.MSISDN).fold({ failure ->
                generateOtpCodeError(failureMessage(failure), OtpAuthenticationType.MSISDN)
                isLoading.value = Event(false)
            }, { receiveSmsCodeMsisdn(this@AuthenticationViewModel, number) })
        }
    }

    /** A fixed line's code goes to its notification number: that number is shown to the user to confirm first. */
    fun requestFixedOtp(number: String) {
        isLoading.value = Event(true)
        coroutineScope.launch {
            loginUseCase.getPrimaryNumber(number).fold({ receiveSmsCodeResult(this@AuthenticationViewModel, it) }, { result ->
                if (result.subscriberNumber.isNullOrEmpty()) {
                    requestOtpFeedback(this@AuthenticationViewModel, FeedbackParameters(
                        title = resources["otp_login.fixed.no_notification_number"] ?: "otp_login.fixed.no_notification_number",
                        tag = "OTP fixed no notification number"))
                } else {
                    receiveSmsCodeSubscriber(this@AuthenticationViewModel, result, number)
                }
            })
        }
    }

    fun onNotificationNumberConfirmed() {
        isLoading.value = Event(true)
        coroutineScope.launch {
            loginUseCase.generateOtp(msisdn, OtpAuthenticationType.FIXED).fold(
                { receiveSmsCodeResult(this@AuthenticationViewModel, it) }, { requestOtpFixed(this@AuthenticationViewModel) })
        }
    }

    /** Header enrichment: over mobile data the line logs in without a code. */
    fun try3G4GLogin() {
        isLoading.value = Event(true)
        coroutineScope.launch {
            val user = if (loginUseCase.headerLogin().isSuccess) loginUseCase.loginProfile() else null
            if (user is Result.Success) {
                startSession(user.b, AuthenticationContext.GSM_LOGGED_IN)
                runBody(TryLoginLoadingLambda(TryLoginParent(holder), null))
                validationEvent().value = Event(Unit)
            } else {
                app.authentication.coroutines.try3G4GLogin(this@AuthenticationViewModel)
            }
        }
    }

    fun checkPhoneNumberDigits(number: String) {
        msisdn = number.filter { it.isDigit() }
    }

    fun setupValidateOtp(type: OtpAuthenticationType) {
        otpType = type
        otpInput = ""
        validateOtpScreen.value = Event(type)
    }

    fun generateOtpCodeError(message: String, type: OtpAuthenticationType) {
        generateOtpError.value = Pair(message, type)
    }

    fun onNotificationNumberConfirmationRequest(subscriberNumber: String, number: String) {
        notificationNumberConfirmation.value = Event(Pair(subscriberNumber, number))
    }

    fun onFeedbackRequest(parameters: FeedbackParameters) {
        feedback.value = Event(parameters)
    }

    fun loadInitialParameters() {
        otpInput = ""
        writingPin.value = false
    }

    fun isWritingPin(): LiveData<Boolean> = writingPin

    fun isTobiUp(): LiveData<Event<Boolean>> = tobiUp

    fun validationEvent(): MutableLiveData<Event<Unit>> = otpValidation

    fun secondaryValidationEvent(): MutableLiveData<Event<Unit>> = verifying

    fun setTobiBottomPosition(position: Int) {
        tobiBottomPosition = position
    }

    fun changeKeyboardState() {
        keyboardOpen = !keyboardOpen
        keyboardState.value = Event(keyboardOpen)
        writingPin.value = keyboardOpen
        tobiUp.value = Event(keyboardOpen)
    }

    fun closeOtpKeyboard() {
        if (keyboardOpen) changeKeyboardState()
    }

    /** A key of the own keyboard: a digit fills the next field, delete clears the last; the sixth digit is sent. */
    fun onOtpChange(delete: Boolean, number: String?) {
        when {
            delete && otpInput.isNotEmpty() -> {
                otpInput = otpInput.substring(0, otpInput.length - 1)
                pinChanged.value = Event(Pair(otpInput.length, ""))
            }
            !delete && otpInput.length < MAX_OTP && !number.isNullOrEmpty() -> {
                pinChanged.value = Event(Pair(otpInput.length, number))
                otpInput += number
                if (otpInput.length == MAX_OTP) {
                    closeOtpKeyboard()
                    validateOtp(otpInput)
                }
            }
        }
    }

    fun validateOtp(code: String) {
        coroutineScope.launch {
            when (otpType) {
                OtpAuthenticationType.MSISDN -> {
                    runBody(ValidateOtpSecondaryLoadingLambda(ValidateOtpSecondaryParent(holder), null))
                    when (val result = login(code)) {
                        is Result.Failure -> runBody(ValidateOtpSuccessLambda(ValidateOtpLoadingParent(holder), result.a, null))
                        is Result.Success -> runBody(ValidateOtpLoadingLambda(ValidateOtpLoadingParent(holder), null))
                    }
                }
                OtpAuthenticationType.FIXED -> {
                    runBody(ValidateOtpFinishLambda(ValidateOtpFinishParent(holder), null))
                    when (val result = login(code)) {
                        is Result.Failure -> runBody(ValidateOtpNavigateLambda(ValidateOtpNotifyParent(holder), result.a, null))
                        is Result.Success -> runBody(ValidateOtpNotifyLambda(ValidateOtpNotifyParent(holder), null))
                    }
                }
            }
        }
    }

    // the code activates this device for the line; its profile then becomes the session's user
    private suspend fun login(code: String): Result<Failure, User> {
        val activation = loginUseCase.activateOtp(msisdn, code, otpType)
        if (activation is Result.Failure) return activation
        val user = loginUseCase.loginProfile()
        if (user is Result.Success) {
            startSession(user.b,
                if (otpType == OtpAuthenticationType.FIXED) AuthenticationContext.OTP_FIXED_LOGGED_IN else AuthenticationContext.GSM_LOGGED_IN)
        }
        return user
    }

    // the line's profile becomes the session's user; the earlier line's dashboard goes with it
    private fun startSession(user: User, context: AuthenticationContext) {
        sessionUseCase.setUserInfo(user)
        sessionUseCase.dropDashboard()
        sessionUseCase.setCurrentMsisdn(user.msisdn)
        sessionUseCase.setAuthenticationContext(context)
    }

    fun onValidationFailure(failure: Failure) {
        otpInput = ""
        for (position in MAX_OTP - 1 downTo 0) pinChanged.value = Event(Pair(position, ""))
        otpValidationError.value = Event(failure)
        generateOtpCodeError(failureMessage(failure), otpType)
    }

    fun headToChat() {
        chat.value = Event(Unit)
    }

    fun onBackClick() {
        back.value = Event(Unit)
    }

    fun navigateToHome() {
        navigateHome.value = Event(Unit)
    }

    private fun failureMessage(failure: Failure): String = when (failure) {
        is app.domain.usecase.WrongOtpLoginFailure -> failure.errorMessage
        is app.domain.usecase.TooManyAttemptsLoginFailure -> failure.errorMessage
        is app.domain.usecase.InvalidMsisdnLoginFailure -> failure.errorMessage
        is Failure.ApiFailure -> "otp_login.error.network_not_available"
        else -> "general.error_info"
    }

    // runs one piece of a coroutine body on the main thread
    @Suppress("UNCHECKED_CAST")
    private suspend fun runBody(body: Function2<Any?, Any?, Any?>) {
        withContext(Dispatchers.Main, body as suspend CoroutineScope.() -> Any?)
    }

    override fun onCleared() {
        coroutineJob.cancel()
        super.onCleared()
    }

    companion object {
        private const val MAX_OTP = 6
    }
}
