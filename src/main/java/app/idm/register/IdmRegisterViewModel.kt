package app.idm.register

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.IdmLoginFailure
import app.domain.usecase.LoginUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.CryptoHelper
import app.util.Event
import app.util.Failure
import app.util.PasswordCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext

/**
 * The IDM account registration, in three steps: (1) the e-mail and the terms, (2) the six-digit code sent to the
 * e-mail, typed on the own keyboard, (3) the password, its confirmation and biometrics. An e-mail that already has an
 * IDM account takes the link flow instead: its code links the logged-in line to that account.
 */
class IdmRegisterViewModel(application: Application) : AndroidViewModel(application) {

    internal val loginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
        SystemInfoRepositoryImpl.getInstance(application),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )
    private val session = SessionUseCase(SessionRepositoryImpl.getInstance())
    private val preferences = LocalPreferencesRepositoryImpl.getInstance(application)
    internal val strings: Map<String, String> = AppConfig.getStrings()

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    var emailText = String.empty()
    private var termsAgreed = false
    private var otpInput = String.empty()
    private var isOtpKeyboardOpen = false
    private var passwordText = String.empty()
    private var confirmPasswordText = String.empty()
    private var biometricsChecked = false
    private var uniqueUserKey = String.empty()
    var linkMsisdnFlowEnabled = false

    /** Registered on the mobile network (header login): no location check before the account is created. */
    val isUserOnGSM: Boolean get() = session.authenticationContext == AuthenticationContext.GSM_LOGGED_IN

    val submitSuccessful = MutableLiveData<Event<Unit>>()
    val submitError = MutableLiveData<Event<Failure>>()
    val otpValidation = MutableLiveData<Event<Unit>>()
    val otpValidationError = MutableLiveData<Event<Failure>>()
    val creationSuccessful = MutableLiveData<Event<Unit>>()
    val creationFailed = MutableLiveData<Event<Unit>>()
    val showLoading = MutableLiveData<Event<Boolean>>()
    val submitButtonEnable = MutableLiveData<Boolean>()
    val pinChanged = MutableLiveData<Event<Pair<Int, String>>>()
    val verifyingOtp = MutableLiveData<Boolean>()
    val passwordState = MutableLiveData<PasswordCheck>()
    val confirmPasswordValid = MutableLiveData<Boolean>()
    val createAccountButtonEnable = MutableLiveData<Boolean>()
    val goBack = MutableLiveData<Event<Unit>>()
    val linkMsisdnFlow = MutableLiveData<Event<Unit>>()
    val linkMsisdnSuccessful = MutableLiveData<Event<Unit>>()
    val linkMsisdnFailed = MutableLiveData<Event<Unit>>()
    val resetRegisterFlow = MutableLiveData<Event<Unit>>()
    val navigationOnTacClick = MutableLiveData<Event<String>>()
    val validEmail = MutableLiveData<Boolean>()
    val requestPermissions = MutableLiveData<Event<Unit>>()
    val onFeedBack = MutableLiveData<Event<FeedbackParameters>>()
    val keyboardState = MutableLiveData<Event<Boolean>>()

    private val msisdn: String get() = session.userInfo.value?.msisdn ?: String.empty()

    fun onEmailChange(email: String) {
        emailText = email.trim()
        validEmail.value = Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
        updateSubmitButton()
    }

    fun onAgreeTermsChange(checked: Boolean) {
        termsAgreed = checked
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        submitButtonEnable.value = termsAgreed && validEmail.value == true
    }

    fun tacClick() {
        navigationOnTacClick.value = Event(strings.getValueOrKey("idm.registration.agree.terms"))
    }

    /** Step 1: a new e-mail gets its code; one that has an account already goes to the link flow. */
    fun onSubmitClick() {
        showLoading.value = Event(true)
        scope.launch {
            val response = loginUseCase.verifyEmail(msisdn, emailText).fold({ failure ->
                submitError.value = Event(failure)
                onFeedBack.value = Event(failureFeedback(failure, "IDM verifyEmail Failure"))
                showLoading.value = Event(false)
                null
            }, { it })
            when (response?.status) {
                null -> Unit
                "EXISTS" -> {
                    uniqueUserKey = response.uniqueUserKey ?: String.empty()
                    GenerateSecurityTokenCoroutine(this@IdmRegisterViewModel).invokeSuspend()
                }
                else -> sendEmailCode { submitSuccessful.value = Event(Unit) }
            }
        }
    }

    fun onResendEmailClick() {
        showLoading.value = Event(true)
        scope.launch { sendEmailCode { } }
    }

    private suspend fun sendEmailCode(onSent: () -> Unit) {
        loginUseCase.generateSecurityToken(emailText, "EMAIL").fold({ failure ->
            submitError.value = Event(failure)
            onFeedBack.value = Event(failureFeedback(failure, "IDM generateSecurityToken Failure"))
        }, { onSent() })
        showLoading.value = Event(false)
    }

    fun showOtpKeyboard() {
        isOtpKeyboardOpen = !isOtpKeyboardOpen
        keyboardState.value = Event(isOtpKeyboardOpen)
    }

    fun closeKeyboard() {
        if (isOtpKeyboardOpen) showOtpKeyboard()
    }

    /** Step 2: a key of the own keyboard; the sixth digit sends the code. */
    fun onOtpChange(delete: Boolean, digit: String?) {
        when {
            delete && otpInput.isNotEmpty() -> {
                otpInput = otpInput.dropLast(1)
                pinChanged.value = Event(Pair(otpInput.length, String.empty()))
            }
            !delete && otpInput.length < MAX_OTP && !digit.isNullOrEmpty() -> {
                pinChanged.value = Event(Pair(otpInput.length, digit))
                otpInput += digit
                if (otpInput.length == MAX_OTP) validateOtp()
            }
        }
    }

    private fun validateOtp() {
        verifyingOtp.value = true
        closeKeyboard()
        showLoading.value = Event(true)
        scope.launch {
            if (linkMsisdnFlowEnabled) {
                loginUseCase.linkMsisdn(msisdn, emailText, uniqueUserKey, otpInput).fold({ failure ->
                    linkMsisdnFailed.value = Event(Unit)
                    onFeedBack.value = Event(failureFeedback(failure, "IDM emailLinkMSISDN Failure"))
                }, { linkMsisdnSuccessful.value = Event(Unit) })
            } else {
                loginUseCase.validateSecurityToken(otpInput, emailText, "EMAIL").fold({ failure ->
                    otpValidationError.value = Event(failure)
                    onFeedBack.value = Event(failureFeedback(failure, "IDM validateSecurityToken Failure"))
                }, { otpValidation.value = Event(Unit) })
            }
            showLoading.value = Event(false)
            verifyingOtp.value = false
        }
    }

    fun onPasswordChange(password: String) {
        passwordText = password
        passwordState.value = passwordStrength(password)
        onConfirmPasswordChange(confirmPasswordText)
    }

    fun onConfirmPasswordChange(password: String) {
        confirmPasswordText = password
        val valid = passwordText == confirmPasswordText
        confirmPasswordValid.value = valid
        createAccountButtonEnable.value = valid && confirmPasswordText.isNotEmpty() &&
            (passwordState.value == PasswordCheck.MEDIUM || passwordState.value == PasswordCheck.GOOD)
    }

    /** Up to five characters, or four equal ones in a row, is too easy; then lower and upper case, then a digit too. */
    private fun passwordStrength(password: String): PasswordCheck = when {
        password.isEmpty() -> PasswordCheck.NO_PASSWORD
        password.length <= 5 || Regex("(.)\\1{3}").containsMatchIn(password) -> PasswordCheck.TOO_EASY
        !Regex("^(?=.*[a-z])(?=.*[A-Z]).{6,}$").matches(password) -> PasswordCheck.EASY
        !Regex("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{6,}$").matches(password) -> PasswordCheck.MEDIUM
        else -> PasswordCheck.GOOD
    }

    fun onBiometricsChange(checked: Boolean) {
        biometricsChecked = checked
    }

    /** Off the mobile network the location permission is asked before the account is created. */
    fun safeToRegister(askLocation: Boolean) {
        if (askLocation) requestPermissions.value = Event(Unit)
        onCreateAccountClick()
    }

    /** Step 3: the account for the e-mail, with the encrypted password, linked to the logged-in line. */
    fun onCreateAccountClick() {
        showLoading.value = Event(true)
        scope.launch {
            val created = loginUseCase.signUp(msisdn, emailText, CryptoHelper.encryptPassword(passwordText)).fold({ failure ->
                creationFailed.value = Event(Unit)
                onFeedBack.value = Event(failureFeedback(failure, "IDM signUpWithEmail Failure"))
                false
            }, { true })
            if (created) {
                preferences.storeBiometricsEnabled(biometricsChecked)
                creationSuccessful.value = Event(Unit)
                val feedback = Ref.ObjectRef<FeedbackParameters>()
                feedback.element = FeedbackParameters(
                    title = strings.getValueOrKey("idm.register_done.title"),
                    imageDrawable = R.drawable.ic_idm_step_completed,
                    closeLabel = strings.getValueOrKey("overlay.message.close"),
                    trackState = "IDM signUpWithEmail Success"
                )
                CreateAccountCoroutine(this@IdmRegisterViewModel, feedback).invokeSuspend()
            }
            showLoading.value = Event(false)
        }
    }

    private fun failureFeedback(failure: Failure, tag: String) = FeedbackParameters(
        isTechnical = true,
        title = strings.getValueOrKey("failure.overlay.error.title"),
        subTitle = when (failure) {
            is IdmLoginFailure -> strings[failure.errorMessage]
            is Failure.ApiFailure -> strings.getValueOrKey("otp_login.error.network_not_available")
            else -> null
        } ?: strings.getValueOrKey("general.error_info"),
        iconResId = R.drawable.ic_warning_hi_light_theme,
        analyticsFailureMessage = tag,
        positiveActionText = strings.getValueOrKey("overlay.message.close")
    )

    fun onBackButtonPress() {
        closeKeyboard()
        goBack.value = Event(Unit)
    }

    fun clearStep1() {
        emailText = String.empty()
        linkMsisdnFlowEnabled = false
        uniqueUserKey = String.empty()
    }

    fun clearStep2() {
        otpInput = String.empty()
    }

    fun clearStep3() {
        passwordText = String.empty()
        confirmPasswordText = String.empty()
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    companion object {
        private const val MAX_OTP = 6
    }
}
