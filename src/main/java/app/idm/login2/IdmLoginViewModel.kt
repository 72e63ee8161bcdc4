/*
 * Runs an email-and-password sign-in screen: it looks up a login email and key for the session's
 * number, checks the typed input, signs in, and then saves or clears a stored password. User
 * actions update private fields, and results reach the screen as LiveData events. Network calls
 * run in a main-thread scope whose supervisor job is cancelled in onCleared. onGetLoginId must
 * finish before a saved password can be loaded. When a saved password exists and biometrics are
 * enabled, a prompt is posted, and its success calls onLoginClick.
 */
package app.idm.login2

import android.app.Application
import android.text.TextUtils
import android.util.Patterns
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.data.repository.SystemInfoRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.IdmLoginFailure
import app.domain.usecase.LoginUseCase
import app.domain.usecase.SessionUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.network3.SessionManager
import app.util.AppConfig
import app.util.CryptoHelper
import app.util.Event
import app.util.Failure
import qa.vodafone.myvodafone.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class IdmLoginViewModel(application: Application) : AndroidViewModel(application) {

	val loginIdValid by lazy { MutableLiveData<Event<String>>() }
	val loginIdError by lazy { MutableLiveData<Event<Failure>>() }
	val enableLoginButton by lazy { MutableLiveData<Boolean>() }
	val rememberMeEnabled by lazy { MutableLiveData<Event<Boolean>>() }
	val showLoading by lazy { MutableLiveData<Event<Boolean>>() }
	val loginSuccessful by lazy { MutableLiveData<Event<Unit>>() }
	val loginFailed by lazy { MutableLiveData<Event<String>>() }
	val onFeedBack by lazy { MutableLiveData<Event<FeedbackParameters>>() }
	val credentials by lazy { MutableLiveData<Event<String>>() }
	val credentialsRequestSuccess by lazy { MutableLiveData<Event<String>>() }
	val bioPromptInfo by lazy { MutableLiveData<Event<BiometricPrompt.PromptInfo>>() }

	private val analyticsUseCase = AnalyticsUseCase
		.AnalyticsTracker
		.create(SessionRepositoryImpl.getInstance())

	private val coroutineJob: Job
	private val coroutineScope: CoroutineScope
	private val loginUseCase: LoginUseCase
	private val userSession: SessionUseCase
	private val credentialsRepository: LocalPreferencesRepositoryImpl

	var emailText = String.empty()
	var uniqueUserKey = String.empty()
	private var msisdn = String.empty()
	private var passwordText = String.empty()
	/**
	 * Starts true, matching the initial rememberMeEnabled event. After a successful login it
	 * decides whether the password is saved or deleted.
	 */
	private var rememberMe = true
	/**
	 * Read once in init, so changing the biometrics setting later does not affect this instance.
	 */
	private val biometricEnabled: Boolean

	private val stringRes = AppConfig.getStringRes()

	init {
		loginUseCase = LoginUseCase(
			AuthenticationRepositoryImpl.getInstance(AppNetworkClient.getClient()),
			SystemInfoRepositoryImpl.getInstance(application),
			LocalPreferencesRepositoryImpl.getInstance(application)
		)

		userSession = SessionUseCase(SessionRepositoryImpl.getInstance())

		credentialsRepository = LocalPreferencesRepositoryImpl.getInstance(application)

		coroutineJob = SupervisorJob()

		// With a SupervisorJob, a failing launch does not cancel sibling launches. All of them
		// stop when onCleared cancels the job.
		coroutineScope = CoroutineScope(Dispatchers.Main + coroutineJob)

		// Read once from the current session. With no user info this is the empty string, which is
		// still passed to getLoginId.
		msisdn = userSession.getUserInfo().value?.msisdn ?: ""

		// The button stays disabled until updateUi sees a valid email and a non-empty password.
		enableLoginButton.value = false

		rememberMeEnabled.value = Event(true)

		showLoading.value = Event(false)

		biometricEnabled = credentialsRepository.retrieveBiometricsEnabled()

	}

	fun onRememberMeChange(checked: Boolean) {
		rememberMe = checked
	}

	private fun triggerBioAuth() {
		bioPromptInfo.postValue(
			Event(
				BiometricPrompt.PromptInfo.Builder()
					.setTitle(stringRes.getValueOrKey("idm.biometric.pop_up"))
					.setNegativeButtonText(stringRes.getValueOrKey("idm.biometric.cancel_button"))
					.build()
			)
		)
	}

	private fun updateUi() {
		enableLoginButton.value = isEmailValid() && !TextUtils.isEmpty(passwordText)
	}

	private fun isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(emailText).matches()

	private fun deleteCredentials() {
		// Keyed by the current emailText, so only the entry for the typed address is removed.
		credentialsRepository.deleteIdmPassword(emailText)
	}

	private fun saveCredentials() {
		// The password is encrypted with the email as an input and stored under that same email.
		credentialsRepository.storeIdmPassword(
			emailText,
			CryptoHelper.encryptIdmPassword(emailText, passwordText)
		)
	}

	private fun loadCredentials(email: String) {
		// A null or empty stored value means nothing was saved, and the remember-me option is then
		// switched off.
		with(credentialsRepository.retrieveIdmPassword(email)) {
			when {
				!TextUtils.isEmpty(this) -> {
					// The decrypted password is only emitted as an event. passwordText changes
					// only when onPasswordChange is called.
					credentials.value = Event(CryptoHelper.decryptIdmPassword(this ?: "", email))
					// The prompt appears only when a saved password exists and biometrics were
					// enabled at construction.
					if (biometricEnabled) triggerBioAuth()
				}

				else -> rememberMeEnabled.postValue(Event(false))
			}
		}
	}

	fun loginScreen() {
		analyticsUseCase.trackLoginScreen()
	}

	fun forgotPassword() {
		analyticsUseCase.trackForgotPassword()
	}

	fun loginAction() {
		analyticsUseCase.trackLoginAction()
	}

	/**
	 * Reuses the normal login path, so it sends whatever emailText and passwordText currently
	 * hold.
	 */
	fun onBioAuthSuccess() {
		onLoginClick()
	}

	fun onEmailChange(email: String) {
		this.emailText = email
		updateUi()
	}

	fun onPasswordChange(password: String) {
		this.passwordText = password
		updateUi()
	}

	override fun onCleared() {
		coroutineJob.cancel()
		super.onCleared()
	}

	fun onGetLoginId() {
		// Loading is hidden again at the end of the coroutine, whichever branch of the fold ran.
		showLoading.postValue(Event(true))
		coroutineScope.launch {
			loginUseCase.getLoginId(msisdn)
					.fold(
							{
								loginIdError.postValue(Event(it))
								var params = FeedbackParameters(
										isCancelable = true,
										title = stringRes.getValueOrKey("failure.overlay.error.title"),
										message = stringRes.getValueOrKey("general.error_info"),
										btText = stringRes.getValueOrKey("overlay.message.close"),
										btBackgroundColor = R.drawable.mva_btn_red_re,
										imageResource = R.drawable.ic_warning_hi_light_theme,
										adobeName = "IDM getLoginId Failure",
										analyticsName = "IDM getLoginId Failure",
										isBtGravityCenter = true
								)

								// Other failures keep the generic message
								val result = when (it) {
									is IdmLoginFailure -> stringRes[it.errorMessage] ?: stringRes.getValueOrKey("general.error_info")
									is Failure.ApiFailure -> stringRes.getValueOrKey("otp_login.error.network_not_available")
									else -> null
								}
								// Only IdmLoginFailure and ApiFailure produce a subtitle.
								// IdmLoginFailure looks up its errorMessage key and falls back to
								// the general error text.
								result?.let { errorString ->
									params.subTitle = errorString
								}
								onFeedBack.postValue(Event(params))
							},
							{
								// first is the login email, which is posted and used to look up
								// saved credentials; second is kept as uniqueUserKey.
								uniqueUserKey = it.second
								loginIdValid.postValue(Event(it.first))
								loadCredentials(it.first)
							}
					)
			showLoading.postValue(Event(false))
		}
	}

	fun onLoginClick() {
		showLoading.postValue(Event(true))
		coroutineScope.launch {
			// The password sent here goes through encryptPassword, which is separate from the
			// encryptIdmPassword used for local storage.
			loginUseCase.login(emailText, CryptoHelper.encryptPassword(passwordText))
					.fold(
							{ failure ->
								showLoading.value = Event(false)
								failure.toString()
								analyticsUseCase.trackLoginFailure()
								// Unlike onGetLoginId, every failure type maps to a message here.
								val result = when (failure) {
									is IdmLoginFailure -> stringRes[failure.errorMessage] ?: stringRes.getValueOrKey("general.error_info")
									is Failure.ApiFailure -> stringRes.getValueOrKey("otp_login.error.network_not_available")
									else -> stringRes.getValueOrKey("general.error_info")
								}
								loginFailed.postValue(Event(result))
								// Any login failure clears the saved password for the typed email.
								deleteCredentials()
							},
							{
								loginSuccessful.postValue(Event(Unit))
								analyticsUseCase.trackLoginSuccess()
								// The token is given to SessionManager and persisted before the
								// credential choice below is applied.
								SessionManager.updateSessionToken(it)
								credentialsRepository.storeSessionToken(it)
								if (rememberMe) {
									saveCredentials()
								} else {
									deleteCredentials()
								}
							}
					)
			// This runs after both branches, so after a failure the loading flag is cleared twice.
			showLoading.postValue(Event(false))
		}
	}
}
