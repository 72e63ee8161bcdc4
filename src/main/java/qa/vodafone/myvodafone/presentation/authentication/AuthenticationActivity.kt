package qa.vodafone.myvodafone.presentation.authentication

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.authentication.coroutines.AuthenticationViewModel
import app.authentication.otp.ValidateOTPFragment
import app.common.steps.OtpKeyboardFragment
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.feedback.FeedbackResponse
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The login screen's host: it shows the code entry when the code is on its way ([ValidateOTPFragment]), the own
 * number keyboard over it, the loading and feedback overlays, and goes home once the line is logged in.
 */
class AuthenticationActivity : BaseActivity() {

    lateinit var viewModel: AuthenticationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        viewModel = ViewModelProviders.of(this).get(AuthenticationViewModel::class.java)
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.isLoading.observe(this, Observer { it.whenNotHandled { visible -> isLoading(visible) } })
        viewModel.feedback.observe(this, Observer { it.whenNotHandled { parameters -> addFeedback(parameters) } })
        viewModel.validateOtpScreen.observe(this, Observer {
            it.whenNotHandled {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.authentication_container, ValidateOTPFragment.newInstance(), "ValidateOtp")
                    .commitAllowingStateLoss()
            }
        })
        // a code refused or not sent: its text on the overlay
        viewModel.generateOtpError.observe(this, Observer { (message, _) ->
            addFeedback(FeedbackParameters(title = stringRes.getValueOrKey(message), isCancelable = true, showButton = true,
                buttonText = stringRes.getValueOrKey("overlay.message.close"), tag = "OTP error"))
        })
        // a fixed line's code goes to its notification number: the user confirms it first
        viewModel.notificationNumberConfirmation.observe(this, Observer {
            it.whenNotHandled { (notificationNumber, _) ->
                addFeedback(FeedbackParameters(title = stringRes.getValueOrKey("otp_login.fixed.notification_number"),
                    message = notificationNumber, isCancelable = true, showButton = true,
                    buttonText = stringRes.getValueOrKey("otp_login.fixed.send_code"), tag = NOTIFICATION_NUMBER_CONFIRMED))
            }
        })
        viewModel.keyboardState.observe(this, Observer { it.whenNotHandled { open -> keyboardState(open) } })
        viewModel.navigateHome.observe(this, Observer { it.whenNotHandled { closeToHomeClick() } })
        viewModel.chat.observe(this, Observer { it.whenNotHandled { navigateToAppModule(Deeplink(AppModule.MOD_CHAT)) } })
        viewModel.back.observe(this, Observer { it.whenNotHandled { onBackPressed() } })
    }

    private fun keyboardState(open: Boolean) {
        val keyboard = supportFragmentManager.findFragmentById(R.id.feedback_fragment)
        if (open) {
            supportFragmentManager.beginTransaction().add(R.id.feedback_fragment, OtpKeyboardFragment(), OtpKeyboardFragment.TAG)
                .commitAllowingStateLoss()
        } else if (keyboard is OtpKeyboardFragment) {
            supportFragmentManager.beginTransaction().remove(keyboard).commitAllowingStateLoss()
        }
    }

    override fun onKeyboardNumberClick(num: Int) {
        viewModel.onOtpChange(false, num.toString())
    }

    override fun onKeyboardDeleteClick() {
        viewModel.onOtpChange(true, null)
    }

    override fun onKeyboardCloseClick() {
        viewModel.closeOtpKeyboard()
    }

    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        super.onFeedbackAction(feedBackResponse)
        if (feedBackResponse.actionTag == NOTIFICATION_NUMBER_CONFIRMED) viewModel.onNotificationNumberConfirmed()
    }

    companion object {
        private const val NOTIFICATION_NUMBER_CONFIRMED = "OTP fixed notification number confirmed"
    }
}
