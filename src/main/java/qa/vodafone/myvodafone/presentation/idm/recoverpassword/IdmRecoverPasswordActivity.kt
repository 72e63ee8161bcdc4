/*
 * Runs a two-step password recovery flow in one container. goToEnterCode swaps the first fragment,
 * tagged "RecoverPassword", for a code-entry fragment tagged "IdmOTP". goToChangePassword then
 * hands the view model's email, user key and msisdn, plus the deeplink, to the change-password
 * screen. The otpShown flag tracks which step is visible and steers back navigation. Feedback and
 * keyboard-state events from the view model are shown as feedback or as an on-screen number
 * keyboard, whose clicks feed the OTP back into the view model.
 */
package qa.vodafone.myvodafone.presentation.idm.recoverpassword

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.activity_idm_recover_password.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackActionListener
import app.common.steps.OtpKeyboardFragment
import app.common.steps.StepListener
import app.core.strings.getAndParseHtmlOrKey
import app.idm.recoverpassword.IdmPopupListener
import app.idm.recoverpassword.IdmRecoverPasswordViewModel

class IdmRecoverPasswordActivity : BaseActivity(), IdmPopupListener, StepListener, FeedbackActionListener {

    lateinit var viewModel: IdmRecoverPasswordViewModel
    lateinit var deeplink : Deeplink
    lateinit var recoverPassword : RecoverPasswordCodeFragment
    /**
     * True while the code-entry fragment is in the container; after recreation setupUI rebuilds it
     * from whether a fragment tagged "IdmOTP" exists.
     */
    var otpShown : Boolean = false

    override fun setupUI() {
        // After recreation the fragment manager has already restored the container's fragment, so
        // adding another would stack a second one; only otpShown needs rebuilding.
        if (supportFragmentManager.findFragmentById(R.id.recoverContainer) != null) {
            otpShown = supportFragmentManager.findFragmentByTag("IdmOTP") != null
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.recoverContainer, RecoverPasswordFragment(), "RecoverPassword").commitAllowingStateLoss()
        otpShown = false
    }

    override fun setupButtons() {
        recoverBackButton.setOnClickListener {
            onBackPressed()
        }
    }

    override fun setupObservers() {
        viewModel.getOnFeedBack().observe(this, Observer {
            // An event is used only when markHandled returns false.
            it.takeIf{!it.markHandled()}?.run { addFeedback(peekContent()) }
        })
        viewModel.getKeyboardState().observe(this, Observer {
            it.takeIf{!it.markHandled()}?.run { keyboardState(peekContent()) }
        })
    }

    override fun setupStrings() {
        recoverTitle.text =
                getAndParseHtmlOrKey(stringRes,"idm.forgot_password.header")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idm_recover_password)

        viewModel = ViewModelProviders.of(this).get(IdmRecoverPasswordViewModel::class.java)
        // Missing extras become empty strings, so the view model always receives a non-null value.
        viewModel.setEmail(intent?.getStringExtra("emailExtra") ?: "")
        viewModel.setUserKey(intent?.getStringExtra("userKeyExtra") ?: "")
        // An absent extra, or one that is not a Deeplink, falls back to a default Deeplink.
        deeplink = intent?.extras?.get("sensitiveItemDeeplink") as? Deeplink ?: Deeplink()

        // Observers are registered only after viewModel is assigned, since setupObservers reads
        // it.
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()

        tobiExists(false)
    }

    override fun goToEnterCode()
    {
        recoverPassword = RecoverPasswordCodeFragment.newInstance()

        var frag = supportFragmentManager.findFragmentByTag("RecoverPassword")

        // The first step's fragment is removed before the code fragment is added, so only one
        // fragment sits in the container.
        if (frag != null) supportFragmentManager.beginTransaction().remove(frag).commit()

        supportFragmentManager.beginTransaction().add(
                R.id.recoverContainer, recoverPassword , "IdmOTP").commitAllowingStateLoss()

        otpShown = true
    }

    override fun goToChangePassword()
    {
        navigateToIdmChangePassword(deeplink, viewModel.getEmail(), viewModel.getUserKey(), viewModel.getMsisdn().value ?: "" )
    }

    override fun onBackPressed()
    {
        // On the first step, back behaves normally and leaves the screen.
        if(!otpShown)
        {
            super.onBackPressed()
            return
        }

        // check on keyboard state if open close keyboard.
        if (!viewModel.isOtpKeyboardOpenThenClose()) {
            // When no keyboard was closed, back returns to the first step: the entered code is
            // cleared and a fresh first fragment replaces the code fragment.
            viewModel.clearOtp()

            val frag = supportFragmentManager.findFragmentByTag("IdmOTP")

            if (frag != null) supportFragmentManager.beginTransaction().remove(frag).commit()

            supportFragmentManager.beginTransaction()
                .add(R.id.recoverContainer, RecoverPasswordFragment(), "RecoverPassword")
                .commitAllowingStateLoss()

            otpShown = false
        }
    }

    // The keyboard position is not used on this screen.
    override fun keyboardTopPos(size: Int) {
    }

    override fun onFeedbackAction(feedBackResponse: FeedBackResponse) {
        // These three token failure tags only close the feedback; every other tag goes to the base
        // class handling.
        when (feedBackResponse.actionTag) {
            "IDM generateSecurityToken SMS Failure",
            "IDM generateSecurityToken EMAIL Failure",
            "IDM validateSecurityToken Failure" -> closeFeedback()
            else -> super.onFeedbackAction(feedBackResponse)
        }
    }


    fun keyboardState(state : Boolean)
    {
        // True adds the number keyboard to the feedback container. False removes the container's
        // fragment only if it is an OtpKeyboardFragment, leaving other feedback in place.
        if(state){
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.feedback_fragment, OtpKeyboardFragment(), OtpKeyboardFragment.TAG).commit()

        } else {
            val frag = supportFragmentManager.findFragmentById(R.id.feedback_fragment)
            if (frag != null && frag is OtpKeyboardFragment)
            {
                val ft = supportFragmentManager.beginTransaction()
                ft.remove(frag).commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onKeyboardNumberClick(num: Int) {
        // The first argument marks a delete, so a digit click sends false with the digit as text,
        // and delete sends true with no digit.
        viewModel.onOtpChange(false, num.toString())
    }

    override fun onKeyboardDeleteClick() {
        viewModel.onOtpChange(true, null)
    }

    override fun onKeyboardCloseClick() {
        viewModel.closeOtpKeyboard()
    }

    // The two steps (choice, code) go on through goToEnterCode/goToChangePassword: no step bar, no popup here
    override fun onPageChanged(position: Int) {
    }

    override fun onStepSelected(id: Int) {
    }

    override fun onFinished() {
    }

    override fun onCancelled() {
    }

    override fun onConfirm() {
    }

    override fun onCancel() {
    }
}
