package qa.vodafone.myvodafone.presentation.idm.register

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.common.steps.OtpKeyboardFragment
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.idm.register.IdmRegisterCredentialsFragment
import app.idm.register.IdmRegisterView
import app.idm.register.IdmRegisterViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.IdmRegisterType
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The host of the IDM registration ([IdmRegisterCredentialsFragment]): the own number keyboard for the e-mail code,
 * the loading and feedback overlays, and the navigator calls of the three steps.
 */
class IdmRegisterActivity : BaseActivity(), IdmRegisterView {

    lateinit var viewModel: IdmRegisterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idm_register)
        viewModel = ViewModelProviders.of(this).get(IdmRegisterViewModel::class.java)
        setupObservers()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.idm_register_container, IdmRegisterCredentialsFragment()).commitNow()
        }
        tobiExists(false)
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.onFeedBack.observe(this, Observer { if (!it.markHandled()) addFeedback(it.peekContent()) })
        viewModel.keyboardState.observe(this, Observer { if (!it.markHandled()) keyboardState(it.peekContent()) })
    }

    private fun keyboardState(open: Boolean) {
        val keyboard = supportFragmentManager.findFragmentById(R.id.feedback_fragment)
        if (open) {
            supportFragmentManager.beginTransaction().replace(R.id.feedback_fragment, OtpKeyboardFragment(), OtpKeyboardFragment.TAG)
                .commitAllowingStateLoss()
        } else if (keyboard is OtpKeyboardFragment) {
            supportFragmentManager.beginTransaction().remove(keyboard).commitAllowingStateLoss()
        }
    }

    override fun onKeyboardNumberClick(num: Int) = viewModel.onOtpChange(false, num.toString())

    override fun onKeyboardDeleteClick() = viewModel.onOtpChange(true, null)

    override fun onKeyboardCloseClick() = viewModel.closeKeyboard()

    override fun onBackPressed() = viewModel.onBackButtonPress()

    // the account is made: the loading ends, its feedback shows
    override fun hideProgress() = isLoading(false)

    // the account could not be made: the feedback tells why, the steps stay for another try
    override fun showEmailField() = isLoading(false)

    // back from the first step: the registration is left
    override fun showSuccess() = finish()

    // the line is linked to the e-mail's account: the user logs in with it
    override fun navigateToLogin() = finish()

    override fun clearInput() = isLoading(false)

    // the terms, from the conditions link or Tobi
    override fun showError(message: String) = addFeedback(FeedbackParameters(title = message,
        closeLabel = stringRes.getValueOrKey("overlay.message.close")))

    override fun selectRegisterType(type: IdmRegisterType) {
    }

    override fun showPasswordHint() {
    }
}
