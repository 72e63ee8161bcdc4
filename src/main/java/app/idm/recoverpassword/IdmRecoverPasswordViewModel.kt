/*
 * Drives a one-time-code screen for password recovery: it resolves the phone number to use, asks
 * the login use case to send a code by SMS or email, collects the digits typed one at a time and
 * validates the code once six are entered. Results reach the screen only through LiveData holders,
 * most carrying Event wrappers, while the email, user key, typed code and keyboard flag live in
 * plain fields. The expected order is that the email is set and a channel is chosen with
 * onSmsClick or onEmailClick before digits are typed, because validateOtp and onResendCode read
 * the channel from otpType. All network work runs in a Main-dispatcher scope whose job is
 * cancelled when the view model is cleared.
 */
package app.idm.recoverpassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import app.util.AppConfig as AppConfigHolder
import app.util.Event
import app.util.Failure
import app.core.strings.empty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.PreferenceNumberResponse
import qa.vodafone.myvodafone.domain.entity.UserType

class IdmRecoverPasswordViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Mirrors the last value sent to keyboardStateData; showOtpKeyboard toggles it and
     * closeOtpKeyboard resets it.
     */
    private var isOtpKeyboardOpen: Boolean = false
    /**
     * Starts true and is set false when the sixth digit triggers validation, so the next edit that
     * leaves fewer than six digits emits writingPinData exactly once.
     */
    private var isPinWriting = true

    /**
     * Built from shared repository instances; supplies the primary-number lookup and the calls
     * that generate and validate the security token.
     */
    private val loginUseCase = LoginUseCase(
        AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getInstance().getClient()),
        SystemInfoRepositoryImpl.getInstance(application),
        LocalPreferencesRepositoryImpl.getInstance(application)
    )

    /**
     * Source of the signed-in user's type and msisdn, read in init.
     */
    private val userRepository = SessionUseCase(SessionRepositoryImpl.getInstance())

    private val stringRes = AppConfigHolder.getStringRes()

    private var email: String = String.empty()
    private var userKey: String = String.empty()
    /**
     * Digits typed so far, at most MAX_OTP long; only onOtpChange appends to or trims it, and
     * clearOtp empties it.
     */
    private var otpInput: String = String.empty()

    private val msisdnData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val generateOtpSuccessData: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }
    /**
     * Each event carries the box index and its new text, which is empty for a deletion.
     */
    private val pinChangedData = MutableLiveData<Event<Pair<Int, String>>>()
    private val clearPinData = MutableLiveData<Event<Unit>>()
    /**
     * Set true while validation runs; onResendCode refuses to send another code while it is true.
     */
    private val verifyingOtpData = MutableLiveData<Boolean>()
    private val otpValidationData: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    private val otpValidationErrorData: MutableLiveData<Event<Failure>> by lazy { MutableLiveData<Event<Failure>>() }
    private val keyboardStateData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }
    private val writingPinData: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    private val showLoadingData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }
    private val onFeedbackData: MutableLiveData<Event<FeedbackParameters>> by lazy { MutableLiveData<Event<FeedbackParameters>>() }
    /**
     * Channel of the last code request, "MOBILE" or "EMAIL", set before the request so that resend
     * and validation reuse it.
     */
    private val otpType = MutableLiveData<String>()

    /**
     * SupervisorJob keeps one failed coroutine from cancelling its siblings; it is cancelled in
     * onCleared.
     */
    private val coroutineJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

    /**
     * The loading flag is raised first and lowered on both branches, after the lookup finishes for
     * fixed users.
     */
    init {
        showLoadingData.postValue(Event(true))

        // Fixed users need their primary number fetched from the server, while other users take
        // the session msisdn directly. Missing user info falls to the else branch and yields an
        // empty msisdn.
        if (userRepository.getUserInfo().value?.userType == UserType.FIXED) {
            coroutineScope.launch {
                // A failed lookup is ignored and leaves msisdnData unset; on success the
                // response's string form becomes the msisdn.
                loginUseCase.getPrimaryNumber(userRepository.getUserInfo().value?.msisdn ?: "").fold({ }, { preferenceNumberResponse: PreferenceNumberResponse ->
                    launch {
                        getMsisdn().value = preferenceNumberResponse.toString()
                    }
                })
                showLoadingData.postValue(Event(false))
            }
        } else {
            getMsisdn().value = userRepository.getUserInfo().value?.msisdn ?: ""
            showLoadingData.postValue(Event(false))
        }
    }

    /**
     * Applies one keypad action: a delete removes the last digit, otherwise newPinNum is appended.
     * Example: with "123" typed, adding "4" emits (3, "4") and gives "1234"; a delete then emits
     * (3, "") and restores "123".
     */
    fun onOtpChange(
        delete: Boolean,
        newPinNum: String?
    ) {
        when {
            delete && otpInput.isNotEmpty() -> {
                pinChangedData.value = Event(Pair(otpInput.length - 1, String.empty()))
                otpInput = if (otpInput.length == 1) {
                    String.empty()
                } else {
                    otpInput.substring(0, otpInput.length - 1)
                }
            }

            // Null or empty input adds nothing but still reaches the length check below.
            !delete && otpInput.length < MAX_OTP && !newPinNum.isNullOrEmpty() -> {
                pinChangedData.value = Event(Pair(otpInput.length, newPinNum))
                otpInput += newPinNum
            }

            // A full code ignores further digits, so validation is not started twice.
            !delete && otpInput.length >= MAX_OTP -> return
            delete && otpInput.isEmpty() -> return
        }
        // Reaching six digits starts validation at once; dropping below six after that flips
        // isPinWriting back and notifies the screen.
        if (otpInput.length == MAX_OTP) {
            validateOtp()
            if (isPinWriting) {
                isPinWriting = false
            }

        } else if (!isPinWriting) {
            isPinWriting = true
            writingPinData.value = Event(Unit)
        }
    }

    /**
     * Hide middle chars from msisdn
     * @param msisdn msisdn
     * @return masked msisdn
     */
    fun hideMiddleCharsFromMsisdn(msisdn: String): String {
        // Example: msisdn "55123456" gives "+974" from the prefixed string, then six stars, then
        // "56" from index 6 of the bare msisdn, so the result is "+974******56".
        val msisdnPlusCountryCode = "$COUNTRY_CODE$msisdn"
        var maskedMsidn = msisdn

        try {
            maskedMsidn = msisdnPlusCountryCode.substring(
                0,
                NUM_OF_CHAR_BEFORE_STARS
            ) + "******" + msisdn.substring(6, msisdn.length)

        } catch (e: Exception) {
            // A msisdn shorter than six characters makes substring throw, and the unmasked msisdn
            // is returned.
            e.printStackTrace()
        }
        return maskedMsidn
    }

    /**
     * Mask email address
     * @param email email address
     * @return masked email address
     */
    fun maskEmailAddress(email: String): String {
        val earlyPart = email.substring(0, 4)
        val maskedEmail = email.replace(earlyPart, "****")
        val earlyPartStart = maskedEmail.indexOf("@") + 1
        val earlyPartEnd = earlyPartStart + 2
        val subString = maskedEmail.substring(earlyPartStart, earlyPartEnd)
        return maskedEmail.replace(subString, "**")
    }

    /**
     * This method clears the pin
     */
    fun clearOtp() {
        // Clears the boxes on screen, hides the keypad, then drops the stored digits; isPinWriting
        // is left as it was.
        clearPinData.value = Event(Unit)
        closeOtpKeyboard()
        otpInput = String.empty()
    }

    fun closeOtpKeyboard() {
        isOtpKeyboardOpen = false
        keyboardStateData.value = Event(isOtpKeyboardOpen)
    }

    /**
     * Getters & Setters
     */
    fun setEmail(email: String) {
        this.email = email
    }

    fun getClearPin(): MutableLiveData<Event<Unit>> = clearPinData

    fun setUserKey(key: String) {
        userKey = key
    }

    fun getEmail(): String = email

    fun getEmailMasked(): String = maskEmailAddress(email)

    fun getGenerateOtpSuccess(): MutableLiveData<Event<String>> = generateOtpSuccessData

    fun getKeyboardState(): MutableLiveData<Event<Boolean>> = keyboardStateData

    fun getOnFeedBack(): MutableLiveData<Event<FeedbackParameters>> = onFeedbackData

    fun getOtpType(): LiveData<String> = otpType

    fun getOtpValidation(): MutableLiveData<Event<Unit>> =
        otpValidationData

    fun getOtpValidationError(): MutableLiveData<Event<Failure>> =
        otpValidationErrorData

    fun getPinChanged(): MutableLiveData<Event<Pair<Int, String>>> = pinChangedData

    fun getShowLoading(): MutableLiveData<Event<Boolean>> = showLoadingData

    fun getUserKey(): String = userKey

    /**
     * Requests a code by SMS to the msisdn resolved in init, or to an empty string if that msisdn
     * is not yet known.
     */
    fun onSmsClick() {
        showLoadingData.postValue(Event(true))
        // Set before the request, so a later resend or validation uses the SMS channel even if the
        // request fails.
        otpType.value = "MOBILE"
        coroutineScope.launch {
            loginUseCase.generateSecurityToken(getMsisdn().value ?: String.empty(), "MOBILE").fold({ failure ->
                onFeedbackData.postValue(
                    Event(
                        FeedbackParameters(
                            isTechnical = true,
                            title = stringRes.getValueOrKey("failure.overlay.error.title"),
                            subTitle = stringRes.getValueOrKey("general.error_info"),
                            iconResId = R.drawable.ic_warning_hi_light_theme,
                            analyticsFailureMessage = "IDM generateSecurityToken MOBILE Failure",
                            source = "IDM generateSecurityToken MOBILE Failure",
                            positiveActionText = stringRes.getValueOrKey("overlay.message.close")
                        ).apply {
                            // The subtitle becomes the server message for IdmLoginFailure, a
                            // network text for ApiFailure, and the generic error text for any
                            // other type or when the lookup returns null.
                            subTitle = when (failure) {
                                is IdmLoginFailure -> stringRes[failure.errorMessage]
                                is Failure.ApiFailure -> stringRes.getValueOrKey("otp_login.error.network_not_available")
                                else -> null
                            } ?: stringRes.getValueOrKey("general.error_info")
                        }
                    )
                )
            }, {
                // The channel name is sent so the screen knows where the code went.
                generateOtpSuccessData.postValue(Event("MOBILE"))
            })

            // Runs after either branch, so the loading indicator is lowered whatever the outcome.
            showLoadingData.postValue(Event(false))
        }
    }

    fun onEmailClick() {
        showLoadingData.postValue(Event(true))
        otpType.value = "EMAIL"
        coroutineScope.launch {
            // Same flow as onSmsClick, but the code is sent to the email given through setEmail.
            loginUseCase.generateSecurityToken(email, "EMAIL").fold({ failure ->
                onFeedbackData.postValue(
                    Event(
                        FeedbackParameters(
                            isTechnical = true,
                            title = stringRes.getValueOrKey("failure.overlay.error.title"),
                            subTitle = stringRes.getValueOrKey("general.error_info"),
                            iconResId = R.drawable.ic_warning_hi_light_theme,
                            analyticsFailureMessage = "IDM generateSecurityToken EMAIL Failure",
                            source = "IDM generateSecurityToken EMAIL Failure",
                            positiveActionText = stringRes.getValueOrKey("overlay.message.close")
                        ).apply {
                            subTitle = when (failure) {
                                is IdmLoginFailure -> stringRes[failure.errorMessage]
                                is Failure.ApiFailure -> stringRes.getValueOrKey("otp_login.error.network_not_available")
                                else -> null
                            }
                                ?: stringRes.getValueOrKey("general.error_info")
                        }
                    )
                )
            }, {
                generateOtpSuccessData.postValue(Event("EMAIL"))
            })

            showLoadingData.postValue(Event(false))
        }
    }

    /**
     * Sends the code again through the last used channel, unless a code is being verified
     */
    fun onResendCode() {
        // Only a channel already chosen is resent; when otpType is null nothing happens.
        if (verifyingOtpData.value != true) {
            when (otpType.value) {
                "EMAIL" -> onEmailClick()
                "MOBILE" -> onSmsClick()
            }
        }
    }

    fun getMsisdn(): MutableLiveData<String> = msisdnData

    fun getVerifyingOtp(): MutableLiveData<Boolean> = verifyingOtpData

    fun getWritingPin(): MutableLiveData<Event<Unit>> = writingPinData

    /**
     * Returns whether the keypad was open and closes it if so, letting the caller tell whether
     * this call changed anything.
     */
    fun isOtpKeyboardOpenThenClose(): Boolean =
        if (isOtpKeyboardOpen) {
            closeOtpKeyboard()
            true
        } else {
            false
        }

    fun showOtpKeyboard() {
        // Toggles rather than opens, so a second call hides the keypad.
        isOtpKeyboardOpen = !isOtpKeyboardOpen
        keyboardStateData.value = Event(isOtpKeyboardOpen)
    }

    fun validateOtp() {
        showLoadingData.postValue(
            Event(true)
        )
        verifyingOtpData.postValue(true)
        // The keypad is hidden so no more digits arrive while the code is checked.
        closeOtpKeyboard()

        // The identifier matches the channel: the email for EMAIL, the msisdn for MOBILE and empty
        // otherwise.
        val userParam = when (otpType.value) {
            "EMAIL" -> email
            "MOBILE" -> getMsisdn().value ?: String.empty()
            else -> String.empty()
        }

        coroutineScope.launch {
            // The typed code is checked against the identifier; on failure both the raw Failure
            // and a feedback overlay are posted, with the subtitle chosen as in onSmsClick.
            loginUseCase.validateSecurityToken(otpInput, userParam, otpType.value.toString()).fold({ result ->
                otpValidationErrorData.postValue(Event(result))
                onFeedbackData.postValue(
                    Event(
                        FeedbackParameters(
                            isTechnical = true,
                            title = stringRes.getValueOrKey("failure.overlay.error.title"),
                            subTitle = stringRes.getValueOrKey("general.error_info"),
                            iconResId = R.drawable.ic_warning_hi_light_theme,
                            analyticsFailureMessage = "IDM validateSecurityToken Failure",
                            source = "IDM validateSecurityToken Failure",
                            positiveActionText = stringRes.getValueOrKey("overlay.message.close")
                        ).apply {
                            subTitle = when (result) {
                                is IdmLoginFailure -> stringRes[result.errorMessage]
                                is Failure.ApiFailure -> stringRes.getValueOrKey("otp_login.error.network_not_available")
                                else -> null
                            }
                                ?: stringRes.getValueOrKey("general.error_info")
                        }
                    )
                )
            }, {
                otpValidationData.postValue(
                    Event(Unit)
                )
            })

            showLoadingData.postValue(
                Event(false)
            )

            // Lowered last, after the result is posted, which lets onResendCode send again.
            verifyingOtpData.postValue(false)
        }
    }

    override fun onCleared() {
        // Cancelling the job stops coroutines still running in coroutineScope before the view
        // model is torn down.
        coroutineJob.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Code length that triggers validation in onOtpChange.
         */
        private const val MAX_OTP = 6
        private const val COUNTRY_CODE = "+974"
        /**
         * Number of characters kept from the prefixed msisdn before the stars.
         */
        private const val NUM_OF_CHAR_BEFORE_STARS = 4
    }
}
