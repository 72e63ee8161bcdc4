package qa.vodafone.myvodafone.presentation.idm.changepassword

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.strings.getValueOrKey
import app.idm.changepassword.IdmChangePasswordViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The new password after a recovery ([BaseActivity.navigateToIdmChangePassword]): password, confirmation and the
 * biometrics switch; once saved the user goes on to the item that asked for the login, or home.
 */
class IdmChangePasswordActivity : BaseActivity() {

    companion object {
        const val EXTRA_EMAIL = "emailExtra"
        const val EXTRA_USER_KEY = "userKeyExtra"
        const val EXTRA_MSISDN = "msisdnExtra"
        const val EXTRA_DEEPLINK = "sensitiveItemDeeplink"
    }

    lateinit var viewModel: IdmChangePasswordViewModel
    private var deeplink = Deeplink()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idm_change_password)
        viewModel = ViewModelProviders.of(this).get(IdmChangePasswordViewModel::class.java)
        viewModel.setEmail(intent.getStringExtra(EXTRA_EMAIL) ?: "")
        viewModel.setUniqueUserKey(intent.getStringExtra(EXTRA_USER_KEY) ?: "")
        viewModel.setNumber(intent.getStringExtra(EXTRA_MSISDN) ?: "")
        deeplink = intent.getSerializableExtra(EXTRA_DEEPLINK) as? Deeplink ?: Deeplink()
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        findViewById<EditText>(R.id.changePasswordEdit).doAfterTextChanged { viewModel.onPasswordChange(it?.toString() ?: "") }
        findViewById<EditText>(R.id.changePasswordConfirmEdit).doAfterTextChanged { viewModel.onConfirmPasswordChange(it?.toString() ?: "") }
        findViewById<CompoundButton>(R.id.changePasswordBioSwitch).setOnCheckedChangeListener { _, checked -> viewModel.onBiometricsChange(checked) }
        findViewById<TextView>(R.id.changePasswordSaveButton).setOnClickListener { viewModel.onSaveClick() }
    }

    override fun setupStrings() {
        findViewById<TextView>(R.id.changePasswordTitle).text = stringRes.getValueOrKey("idm.create_password.title")
        findViewById<TextView>(R.id.changePasswordSaveButton).text = stringRes.getValueOrKey("idm.submit.button")
    }

    override fun setupObservers() {
        viewModel.biometricsEnable.observe(this, Observer { findViewById<CompoundButton>(R.id.changePasswordBioSwitch).isChecked = it.peekContent() })
        viewModel.saveButtonEnable.observe(this, Observer { findViewById<TextView>(R.id.changePasswordSaveButton).isEnabled = it.peekContent() })
        viewModel.showLoading.observe(this, Observer { if (!it.markHandled()) isLoading(it.peekContent()) })
        viewModel.onFeedBack.observe(this, Observer { if (!it.markHandled()) addFeedback(it.peekContent()) })
        viewModel.changePasswordSuccess.observe(this, Observer {
            if (!it.markHandled()) {
                if (deeplink.appModule != AppModule.MOD_NO_MODE) navigateToAppModule(deeplink) else closeToHomeClick()
                finish()
            }
        })
    }
}
