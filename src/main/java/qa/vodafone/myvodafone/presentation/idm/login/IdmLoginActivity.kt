package qa.vodafone.myvodafone.presentation.idm.login

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.strings.getValueOrKey
import app.idm.login2.IdmLoginViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.presentation.idm.recoverpassword.IdmRecoverPasswordActivity

/**
 * The IDM login a sensitive item asks for (the IDM popup's "log in now"): the e-mail of the line's IDM user comes
 * filled in, the user types the password; signed in, the screen closes with the item's deep link for the popup to open
 * it. "Forgot password" starts the recovery for the user and the item.
 */
class IdmLoginActivity : BaseActivity() {

    companion object {
        const val EXTRA_DEEPLINK = "sensitiveItemDeeplink"
    }

    private lateinit var viewModel: IdmLoginViewModel
    private var deeplink = Deeplink()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idm_login)
        viewModel = ViewModelProviders.of(this).get(IdmLoginViewModel::class.java)
        deeplink = intent.getSerializableExtra(EXTRA_DEEPLINK) as? Deeplink ?: Deeplink()
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
        tobiExists(false)
    }

    override fun setupUI() {
        viewModel.loginScreen()
        viewModel.onGetLoginId()
    }

    override fun setupButtons() {
        findViewById<EditText>(R.id.idmLoginEmailEdit).doAfterTextChanged { viewModel.onEmailChange(it?.toString() ?: "") }
        findViewById<EditText>(R.id.idmLoginPasswordEdit).doAfterTextChanged { viewModel.onPasswordChange(it?.toString() ?: "") }
        findViewById<CompoundButton>(R.id.idmLoginRememberMe).setOnCheckedChangeListener { _, checked -> viewModel.onRememberMeChange(checked) }
        findViewById<TextView>(R.id.idmLoginButton).setOnClickListener {
            viewModel.loginAction()
            viewModel.onLoginClick()
        }
        findViewById<TextView>(R.id.idmLoginForgotPassword).setOnClickListener {
            viewModel.forgotPassword()
            startActivity(Intent(this, IdmRecoverPasswordActivity::class.java)
                .putExtra("emailExtra", viewModel.emailText)
                .putExtra("userKeyExtra", viewModel.uniqueUserKey)
                .putExtra(EXTRA_DEEPLINK, deeplink))
        }
    }

    override fun setupStrings() {
        findViewById<TextView>(R.id.idmLoginTitle).text = stringRes.getValueOrKey("idm.login.title")
        findViewById<EditText>(R.id.idmLoginEmailEdit).hint = stringRes.getValueOrKey("idm.login.input.email.hint")
        findViewById<EditText>(R.id.idmLoginPasswordEdit).hint = stringRes.getValueOrKey("idm.login.input.password.hint")
        findViewById<TextView>(R.id.idmLoginRememberMe).text = stringRes.getValueOrKey("idm.login.remember_me")
        findViewById<TextView>(R.id.idmLoginButton).text = stringRes.getValueOrKey("idm.login.button")
        findViewById<TextView>(R.id.idmLoginForgotPassword).text = stringRes.getValueOrKey("idm.login.forgot_password")
    }

    override fun setupObservers() {
        viewModel.loginIdValid.observe(this, Observer {
            if (!it.markHandled()) findViewById<EditText>(R.id.idmLoginEmailEdit).setText(it.peekContent())
        })
        viewModel.credentials.observe(this, Observer {
            if (!it.markHandled()) findViewById<EditText>(R.id.idmLoginPasswordEdit).setText(it.peekContent())
        })
        viewModel.rememberMeEnabled.observe(this, Observer { findViewById<CompoundButton>(R.id.idmLoginRememberMe).isChecked = it.peekContent() })
        viewModel.enableLoginButton.observe(this, Observer { findViewById<TextView>(R.id.idmLoginButton).isEnabled = it })
        // a stored password with biometrics on: the fingerprint signs in with it
        viewModel.bioPromptInfo.observe(this, Observer {
            if (!it.markHandled()) BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = viewModel.onBioAuthSuccess()
            }).authenticate(it.peekContent())
        })
        viewModel.showLoading.observe(this, Observer { if (!it.markHandled()) isLoading(it.peekContent()) })
        viewModel.onFeedBack.observe(this, Observer { if (!it.markHandled()) addFeedback(it.peekContent()) })
        viewModel.loginFailed.observe(this, Observer {
            if (!it.markHandled()) findViewById<TextView>(R.id.idmLoginError).text = it.peekContent()
        })
        viewModel.loginSuccessful.observe(this, Observer {
            if (!it.markHandled()) {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_DEEPLINK, deeplink))
                finish()
            }
        })
    }
}
