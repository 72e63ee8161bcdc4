/*
 * Backs a change-password screen: it grades each typed password into a PasswordCheck level, checks
 * the confirmation against it, and reports both through LiveData that the view observes. Text
 * input passes through onPasswordChange and onConfirmPasswordChange, which keep the stored texts,
 * passwordState, confirmPasswordValid and saveButtonEnable in step. onSaveClick stores the
 * biometrics choice, rejects mismatched or weak passwords with a feedback overlay, and otherwise
 * sends the encrypted password with msisdn, email and unique user key through LoginUseCase on a
 * main-thread coroutine. setNumber, setEmail and setUniqueUserKey should be called before saving,
 * since the update request reads those fields.
 */
package app.idm.changepassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import qa.vodafone.myvodafone.R
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.IdmLoginFailure
import app.domain.usecase.LoginUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.CryptoHelper
import app.util.Event
import app.util.Failure
import app.util.PasswordCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IdmChangePasswordViewModel(application: Application) : AndroidViewModel(application) {

    private var msisdn = String.empty()
    private var emailText = String.empty()
    private var passwordText = String.empty()
    private var confirmPasswordText = String.empty()
    /**
     * Resource table keyed by string key; every message shown in the feedback overlays below is
     * read from it with getValueOrKey.
     */
    private val stringRes: Map<String, String> = AppConfig.getStringResources()
    private var biometricsChecked = false
    /**
     * Counts saves rejected for a weak password over the life of this view model and is never
     * reset, so it drives the switch to the tip message.
     */
    private var errorCount = 0
    private var uniqueUserKey = String.empty()
    private val loginUseCase = LoginUseCase(
            AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
            SystemInfoRepositoryImpl.getInstance(application),
            LocalPreferencesRepositoryImpl.getInstance(application))
    private val userStore = LocalPreferencesRepositoryImpl.getInstance(application)
    private val viewModelJob = Job()

    /**
     * Coroutines started by onSaveClick run on the main dispatcher under viewModelJob, so
     * cancelling that job in onCleared also stops an update still in flight.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val passwordState by lazy { MutableLiveData<PasswordCheck>() }
    val confirmPasswordValid by lazy { MutableLiveData<Boolean>() }
    val saveButtonEnable by lazy { MutableLiveData<Event<Boolean>>() }
    val showLoading by lazy { MutableLiveData<Event<Boolean>>() }
    val changePasswordSuccess by lazy { MutableLiveData<Event<Unit>>() }
    val onFeedBack by lazy { MutableLiveData<Event<FeedbackParameters>>() }

    /**
     * Seeded in init from the stored preference so the toggle starts with the saved choice.
     */
    val biometricsEnable = MutableLiveData<Event<Boolean>>()


    fun onBiometricsChange(checked: Boolean) {
        biometricsChecked = checked
    }

    override fun onCleared() {
        viewModelJob.cancel()
        super.onCleared()
    }


    /**
     * Medium needs a lowercase and an uppercase letter and at least six characters; good also
     * needs a digit. For example "Abcdef" grades MEDIUM and "Abcde1" grades GOOD.
     */
    private val mediumPasswordRegex: String = "^(?=.*[a-z])(?=.*[A-Z]).{6,}$"
    private val goodPasswordRegex: String = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{6,}$"

    init {
        passwordState.value = PasswordCheck.NO_PASSWORD
        biometricsChecked = userStore.retrieveBiometricsEnabled()
        biometricsEnable.value = Event(biometricsChecked)
    }

    fun setNumber(number: String) {
        msisdn = number
    }

    fun setEmail(email: String) {
        emailText = email
        // Setting the email also deletes the IDM password stored for that address in local
        // preferences.
        userStore.deleteIdmPassword(emailText)
    }

    fun setUniqueUserKey(key: String) {
        uniqueUserKey = key
    }

    fun onPasswordChange(password: String) {
        passwordText = password

        passwordState.value = validatePasswordStrength(passwordText)

        // The confirmation is rechecked with its current text, because editing the first field can
        // make or break the match and changes the save button state.
        onConfirmPasswordChange(confirmPasswordText)
    }

    fun onConfirmPasswordChange(password: String) {
        confirmPasswordText = password
        confirmPasswordValid.postValue(validateConfirmPassword(passwordText, confirmPasswordText))
        // TOO_EASY still enables the button; only NO_PASSWORD or an empty field disables it, and
        // weak passwords are turned away in onSaveClick instead.
        saveButtonEnable.value = Event(passwordText.isNotEmpty() && confirmPasswordText.isNotEmpty() && passwordState.value != PasswordCheck.NO_PASSWORD)
    }

    fun validateConfirmPassword(password: String, confirmPassword: String): Boolean {
        return password == confirmPassword
    }

    /**
     * Levels build on each other: empty gives NO_PASSWORD, any text TOO_EASY, more than five
     * characters without a run of four equal ones EASY, then the medium regex MEDIUM and the good
     * regex GOOD.
     */
    fun validatePasswordStrength(password: String): PasswordCheck {
        var score = PasswordCheck.NO_PASSWORD

        if (password.isNotEmpty()) {
            score = PasswordCheck.TOO_EASY

            // Passwords of up to five characters, or with four equal characters in a row, stay TOO_EASY
            var hasNoSequentialChars = false

            if (password.length > 5) {
                hasNoSequentialChars = true
                // Each n compares the four characters at n-3 through n. For "aaaaBc1" the loop
                // stops at n = 3 because positions 0 to 3 are all 'a', so the result stays
                // TOO_EASY.
                for (n in 3..password.length - 1) {
                    if (password.substring(n - 3, n - 2) == password.substring(n - 2, n - 1) &&
                            password.substring(n - 2, n - 1) == password.substring(n - 1, n) &&
                            password.substring(n - 1, n) == password.substring(n, n + 1)) {
                        hasNoSequentialChars = false
                        break
                    }
                }
            }

            if (hasNoSequentialChars) {
                score = PasswordCheck.EASY

                if (mediumPasswordRegex.toRegex().matches(password)) {
                    score = PasswordCheck.MEDIUM

                    if (goodPasswordRegex.toRegex().matches(password)) {
                        score = PasswordCheck.GOOD
                    }
                }
            }
        }
        return score
    }

    fun onSaveClick() {
        // The biometrics choice is saved before any validation, so it is kept even when the save
        // is rejected below.
        userStore.storeBiometricsEnabled(biometricsChecked)

        // Loading is shown first and hidden again on every exit path, including both early returns
        // and both results of the update.
        showLoading.value = Event(true)

        // A mismatch by either the last posted flag or a direct comparison of the current texts
        // shows the different-password overlay and stops here.
        if (confirmPasswordValid.value != true || !validateConfirmPassword(passwordText, confirmPasswordText)) {
            val feedback = FeedbackParameters(
                    title = stringRes.getValueOrKey("failure.overlay.error.title"),
                    buttonTitle = stringRes.getValueOrKey("overlay.message.close"),
                    description = stringRes.getValueOrKey("idm.different_confirm_password"),
                    buttonColor = R.drawable.mva_btn_red_re,
                    icon = R.drawable.ic_warning_hi_light_theme,
                    trackingDescription = "IDM updatePassword Failure",
                    analyticsScreenName = "IDM updatePassword Failure",
                    shouldDisplayAsError = true,
                    showButton = true
            )
            showLoading.value = Event(false)
            onFeedBack.value = Event(feedback)
            return
        }

        // NO_PASSWORD, TOO_EASY and EASY are all rejected here; only MEDIUM or GOOD passwords
        // reach the network call.
        if (passwordState.value != PasswordCheck.GOOD && passwordState.value != PasswordCheck.MEDIUM) {
            errorCount++
            var resourceKey = "error.passwordRequirementNotMet"

            // The first two weak saves show the requirement message; the third and every later one
            // shows the password tip instead.
            if (errorCount >= 3) {
                resourceKey = "idm.password_tip.message"
            }

            val feedback = FeedbackParameters(
                    title = stringRes.getValueOrKey("failure.overlay.error.title"),
                    buttonTitle = stringRes.getValueOrKey("overlay.message.close"),
                    description = stringRes.getValueOrKey(resourceKey),
                    icon = R.drawable.ic_warning_hi_light_theme,
                    trackingDescription = "IDM updatePassword Failure",
                    analyticsScreenName = "IDM updatePassword Failure",
                    shouldDisplayAsError = true,
                    showButton = true
            )

            showLoading.value = Event(false)
            onFeedBack.value = Event(feedback)
            return
        }

        viewModelScope.launch {
            // The password is encrypted with CryptoHelper before it is passed to the use case; the
            // plain text stays only in passwordText.
            val result = loginUseCase.updatePassword(
                    msisdn = msisdn,
                    email = emailText,
                    uniqueUser = uniqueUserKey,
                    password = CryptoHelper.encryptPassword(passwordText))

            result.fold({ failure ->
                var description = stringRes.getValueOrKey("general.error_info")

                // An IdmLoginFailure's errorMessage is looked up as a key in the string table,
                // falling back to the general error text; ApiFailure shows the network message;
                // any other failure keeps the general error.
                when (failure) {
                    is IdmLoginFailure -> description = stringRes[failure.errorMessage] ?: stringRes.getValueOrKey("general.error_info")
                    is Failure.ApiFailure -> description = stringRes.getValueOrKey("otp_login.error.network_not_available")
                }

                val feedback = FeedbackParameters(
                        title = stringRes.getValueOrKey("failure.overlay.error.title"),
                        buttonTitle = stringRes.getValueOrKey("overlay.message.close"),
                        description = description,
                        icon = R.drawable.ic_warning_hi_light_theme,
                        trackingDescription = "IDM updatePassword Failure",
                        analyticsScreenName = "IDM updatePassword Failure",
                        shouldDisplayAsError = true,
                        showButton = true
                )

                showLoading.value = Event(false)
                // Feedback is posted rather than set, while showLoading is set directly on the
                // main dispatcher the coroutine runs on.
                onFeedBack.postValue(Event(feedback))
            },
                    {
                        showLoading.value = Event(false)
                        changePasswordSuccess.postValue(Event(Unit))
                    })
        }
    }

}
