/*
 * Drives a three-step registration screen (email and terms, a six-digit code, then password
 * creation) by toggling views in one layout and passing all input to IdmRegisterViewModel.
 * onViewCreated gets the view model and the activity as IdmRegisterNavigator, then registers
 * observers and sets up the UI, listeners and strings, in that order. View-model events move the
 * screen between steps through the activate methods, which combine the show, complete, hide and
 * reset helpers. activeStep holds the current step and decides what back navigation and the
 * password-strength display do.
 */
package app.idm.register

import android.Manifest
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.util.AppConfig
import app.util.DebouncedOnClickListener
import app.util.PasswordCheck
import com.airbnb.lottie.LottieDrawable
import kotlinx.android.synthetic.main.fragment_idm_register_credentials.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * Also acts as the editor-action listener for the email and confirm-password fields, so pressing
 * Done there hides the keyboard.
 */
class IdmRegisterCredentialsFragment : BaseFragment(), TextView.OnEditorActionListener {
    private lateinit var viewModel: IdmRegisterViewModel
    /**
     * Current step, 1 to 3. Only showFirstStep, showSecondStep and showThirdStep write it. The
     * goBack observer and the password-strength observer read it.
     */
    private var activeStep: Int = 1
    /**
     * Filled in setupUI and read in setupButtons, so setupUI must run first or the lateinit access
     * throws.
     */
    lateinit var otpViewList: ArrayList<View>
    private lateinit var navigator: IdmRegisterNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_idm_register_credentials,
            container, false)

    /**
     * Consumes only IME_ACTION_DONE. Any other action returns false so the field keeps its default
     * handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(v)
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the activity's ViewModelStore when attached, so this fragment shares one view model
        // with the activity and with anything else scoped to it. It falls back to a
        // fragment-scoped instance only when activity is null.
        viewModel = activity?.let {
            ViewModelProviders.of(it).get(IdmRegisterViewModel::class.java)
        } ?: ViewModelProviders.of(this).get(IdmRegisterViewModel::class.java)

        // The host activity must implement IdmRegisterNavigator; any other host makes this cast
        // throw.
        navigator = activity as IdmRegisterNavigator

        // Observers are registered against the fragment lifecycle, so LiveData delivers to them
        // only once the fragment is started, after the setup calls below have run.
        setupObservers()
        // setupUI must come before setupButtons because it creates otpViewList, which setupButtons
        // iterates.
        setupUI()
        setupButtons()
        setupStrings()
    }

    /**
     * Returns to step one: it clears steps two and three first so stale code and password input
     * does not survive, then expands step one and collapses the others. Step one's own input is
     * kept.
     */
    private fun activateFirstStep() {
        resetSecondStep()
        resetThirdStep()

        showFirstStep()
        hideSecondStep()
        hideThirdStep()
    }

    /**
     * Clears only step three's input, marks step one done and opens step two. It is used after a
     * successful email submit, when going back from step three, and by the link flow.
     */
    private fun activateSecondStep() {
        resetThirdStep()

        completeFirstStep()
        showSecondStep()
        hideThirdStep()
    }

    /**
     * Hides nothing: steps one and two are collapsed by their complete methods, and step three is
     * only expanded.
     */
    private fun activateThirdStep() {
        completeFirstStep()
        completeSecondStep()
        showThirdStep()
    }

    /**
     * A 24sp title marks the expanded step; the collapse methods shrink it back to 16sp.
     */
    private fun showFirstStep() {
        activeStep = 1
        firstStepImage.setImageResource(R.drawable.ic_idm_first_step)
        firstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        firstStepDescriptionText.isVisible = true
        firstStepEmailEditContainer.isVisible = true
        firstStepAgreeCheckbox.isVisible = true
        firstStepConditionsText.isVisible = true
        firstStepSubmitButton.isVisible = true
        firstStepImgEmailHelp.isVisible = true
    }

    /**
     * Once setupButtons has attached listeners, clearing the field and unchecking the box also
     * send onEmailChange("") and onAgreeTermsChange(false) to the view model, before clearStep1
     * runs. The first call, from setupUI, happens before those listeners exist.
     */
    private fun resetFirstStep() {
        firstStepEmailEdit.setText("")
        firstStepAgreeCheckbox.isChecked = false
        viewModel.clearStep1()
    }

    /**
     * Also resets the email-help toggle (isActivated false, background hidden), so the help bubble
     * does not show open if step one is shown again.
     */
    private fun completeFirstStep() {
        firstStepImage.setImageResource(R.drawable.ic_idm_step_completed)
        firstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        firstStepDescriptionText.isVisible = false
        firstStepEmailEditContainer.isVisible = false
        firstStepAgreeCheckbox.isVisible = false
        firstStepConditionsText.isVisible = false
        firstStepSubmitButton.isVisible = false
        firstStepImgEmailHelp.isVisible = false
        // Keeps the toggle state in step with the hidden bubble. Without it the next tap on the
        // help icon would read the wrong state.
        firstStepImgEmailHelp.isActivated = false
        firstStepBgEmailHelp.isVisible = false
    }

    /**
     * The red connector line and dark title mark step two as active; hideSecondStep turns both
     * back to light gray.
     */
    private fun showSecondStep() {
        activeStep = 2
        secondStepImage.setImageResource(R.drawable.ic_idm_second_step)
        secondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        context?.let {
            secondStepTitle.setTextColor(ContextCompat.getColor(it, R.color.mva_gray_very_dark))
            secondStepLine.setBackgroundColor(ContextCompat.getColor(it, R.color.mva_red))
        }
        // Replaces the unformatted text set in setupStrings with the same message filled in with
        // the email the view model holds.
        secondStepDescriptionText.text = stringRes.getAndParseHtmlOrKey("idm.email_has_sent.message",
                viewModel.emailText)
        secondStepDescriptionText.isVisible = true
        secondStepOtpContainer.isVisible = true
        secondStepOtpEdit.isVisible = true
        secondStepResendEmailButton.isVisible = true
        // The static image and the animation take turns. INVISIBLE keeps the image's space while
        // the looping animation plays; hideSecondStep and completeSecondStep swap them back.
        imgIdmRegisterTobi.setVisibility(View.INVISIBLE)
        lottieIdmRegisterTobi.isVisible = true
        lottieIdmRegisterTobi.setLabeebAnimation(AppConfig.LabeebAnimations.whistle)
        lottieIdmRegisterTobi.repeatCount = LottieDrawable.INFINITE
        lottieIdmRegisterTobi.playAnimation()
    }

    private fun hideSecondStep() {
        secondStepImage.setImageResource(R.drawable.ic_idm_second_step_inactive)
        secondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        context?.let {
            secondStepTitle.setTextColor(ContextCompat.getColor(it, R.color.mva_gray_light))
            secondStepLine.setBackgroundColor(ContextCompat.getColor(it, R.color.mva_gray_light))
        }
        // Runs whenever step one is activated, including from setupUI, so any keyboard opened for
        // the code input is closed.
        viewModel.closeKeyboard()
        secondStepDescriptionText.isVisible = false
        secondStepOtpContainer.isVisible = false
        secondStepOtpEdit.isVisible = false
        secondStepResendEmailButton.isVisible = false
        imgIdmRegisterTobi.setVisibility(View.VISIBLE)
        lottieIdmRegisterTobi.isVisible = false
        lottieIdmRegisterTobi.cancelAnimation()
    }

    /**
     * Clears the hidden code input and all six digit labels, then the view model's step-two state.
     */
    private fun resetSecondStep() {
        secondStepOtpEdit.setText("")
        secondStepOtp1Text.text = ""
        secondStepOtp2Text.text = ""
        secondStepOtp3Text.text = ""
        secondStepOtp4Text.text = ""
        secondStepOtp5Text.text = ""
        secondStepOtp6Text.text = ""
        viewModel.clearStep2()
        // Makes the third-step container visible again, undoing showLinkMsisdnFlow hiding it, so
        // every later reset brings back the normal three-step layout.
        thirdStepContainer.isVisible = true
    }

    /**
     * Unlike hideSecondStep, this keeps the connector line red and the title dark, so a finished
     * step looks different from a step not yet reached.
     */
    private fun completeSecondStep() {
        secondStepImage.setImageResource(R.drawable.ic_idm_step_completed)
        secondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        context?.let {
            secondStepTitle.setTextColor(ContextCompat.getColor(it, R.color.mva_gray_very_dark))
        }
        viewModel.closeKeyboard()
        secondStepDescriptionText.isVisible = false
        secondStepOtpContainer.isVisible = false
        secondStepOtpEdit.isVisible = false
        secondStepResendEmailButton.isVisible = false
        lottieIdmRegisterTobi.isVisible = false
        imgIdmRegisterTobi.isVisible = true
        lottieIdmRegisterTobi.cancelAnimation()
    }

    /**
     * The strength views start INVISIBLE rather than gone, keeping their space until the
     * passwordState observer shows them.
     */
    private fun showThirdStep() {
        activeStep = 3
        thirdStepImage.setImageResource(R.drawable.ic_idm_third_step)
        thirdStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        context?.let {
            thirdStepTitle.setTextColor(ContextCompat.getColor(it, R.color.mva_gray_very_dark))
        }
        finishContainer.isVisible = true
        thirdStepLine.isVisible = true
        thirdStepDescriptionText.isVisible = true
        thirdStepCreatePasswordEditContainer.isVisible = true
        thirdStepPasswordStrengthBackground.visibility = View.INVISIBLE
        thirdStepPasswordStrengthContainer.visibility = View.INVISIBLE
        thirdStepPasswordStrengthText.visibility = View.INVISIBLE
        thirdStepConfirmPasswordEditContainer.isVisible = true
        thirdStepBioContainer.isVisible = true
        thirdStepCreateAccountButton.isVisible = true
    }

    private fun hideThirdStep() {
        thirdStepImage.setImageResource(R.drawable.ic_idm_third_step_inactive)
        thirdStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        context?.let {
            thirdStepTitle.setTextColor(ContextCompat.getColor(it, R.color.mva_gray_light))
        }
        finishContainer.isVisible = false
        thirdStepLine.isVisible = false
        thirdStepDescriptionText.isVisible = false
        thirdStepCreatePasswordEditContainer.isVisible = false
        // isVisible = false sets GONE here, while showThirdStep and the NO_PASSWORD branch use
        // INVISIBLE, so a hidden step three takes no space.
        thirdStepPasswordStrengthBackground.isVisible = false
        thirdStepPasswordStrengthContainer.isVisible = false
        thirdStepPasswordStrengthText.isVisible = false
        thirdStepConfirmPasswordEditContainer.isVisible = false
        thirdStepBioContainer.isVisible = false
        thirdStepCreateAccountButton.isVisible = false
    }

    private fun resetThirdStep() {
        thirdStepCreatePasswordEdit.setText("")
        thirdStepConfirmPasswordEdit.setText("")
        viewModel.clearStep3()
    }

    /**
     * Used by the linkMsisdnFlow event: step two is shown as usual, but step three's container is
     * hidden and the finish container shown in its place.
     */
    private fun showLinkMsisdnFlow() {
        activateSecondStep()
        thirdStepContainer.isVisible = false
        finishContainer.isVisible = true
    }

    override fun setupObservers() {
        // Each Event-style observer below acts only when markHandled() returns false; the others
        // react to every value.
        viewModel.submitSuccessful.observe(this, Observer { event ->
            if (!event.markHandled()) {
                activateSecondStep()
            }
        })
        viewModel.submitError.observe(this, Observer { })
        viewModel.otpValidationError.observe(this, Observer { })
        viewModel.otpValidation.observe(this, Observer { event ->
            if (!event.markHandled()) {
                activateThirdStep()
            }
        })
        viewModel.creationSuccessful.observe(this, Observer { event ->
            if (!event.markHandled()) {
                navigator.hideProgress()
            }
        })
        viewModel.creationFailed.observe(this, Observer { event ->
            if (!event.markHandled()) {
                navigator.showEmailField()
            }
        })
        // peekContent reads the loading flag without changing the handled state that markHandled
        // already set.
        viewModel.showLoading.observe(this, Observer { event ->
            if (!event.markHandled()) {
                isLoading(event.peekContent())
            }
        })
        // Enabled and clickable are set together, so a disabled button also ignores clicks.
        viewModel.submitButtonEnable.observe(this, Observer { enable ->
            firstStepSubmitButton.apply {
                isEnabled = enable
                isClickable = enable
            }
        })
        // The content is an (index, digit) pair; indexes 0 to 5 map to the six digit labels. For
        // example, (2, "7") writes "7" into secondStepOtp3Text. Any other index leaves every label
        // unchanged.
        viewModel.pinChanged.observe(this, Observer { event ->
            if (!event.markHandled()) {
                val (index, value) = event.peekContent()
                when (index) {
                    0 -> secondStepOtp1Text
                    1 -> secondStepOtp2Text
                    2 -> secondStepOtp3Text
                    3 -> secondStepOtp4Text
                    4 -> secondStepOtp5Text
                    5 -> secondStepOtp6Text
                    else -> return@Observer
                }.text = value
            }
        })
        viewModel.verifyingOtp.observe(this, Observer { verifying ->
            if(verifying) hideKeyboard(secondStepOtpEdit)
        })
        // Each strength level sets the indicator's LinearLayout weight from 1f (TOO_EASY) to 4f
        // (GOOD), a matching color and message, and the image. The strength views only appear
        // while activeStep is 3; on other steps they are set to GONE even when a value arrives.
        viewModel.passwordState.observe(this, Observer { state ->
            when (state) {
                // An empty password hides the strength row with INVISIBLE, keeping its space, and
                // restores the default image.
                PasswordCheck.NO_PASSWORD -> {
                    imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.DefaultImage])
                    thirdStepPasswordStrengthBackground.visibility = View.INVISIBLE
                    thirdStepPasswordStrengthContainer.visibility = View.INVISIBLE
                    thirdStepPasswordStrengthText.visibility = View.INVISIBLE
                }
                PasswordCheck.TOO_EASY -> {
                    imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.Sad])
                    thirdStepPasswordStrengthBackground.isVisible = activeStep == 3
                    thirdStepPasswordStrengthContainer.isVisible = activeStep == 3
                    thirdStepPasswordStrengthText.isVisible = activeStep == 3
                    thirdStepPasswordStrengthIndicator.apply {
                        (layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
                        thirdStepPasswordStrengthText.text = stringRes.getAndParseHtmlOrKey("idm.password_strength.msg1")
                        // The qualified context refers to the fragment's context, not the
                        // indicator view's, because this runs inside apply on the view.
                        this@IdmRegisterCredentialsFragment.context?.let {
                            val color = ContextCompat.getColor(it, R.color.mva_red)
                            setCardBackgroundColor(color)
                            thirdStepPasswordStrengthText.setTextColor(color)
                        }
                    }
                }
                PasswordCheck.EASY -> {
                    imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.Neutral])
                    thirdStepPasswordStrengthBackground.isVisible = activeStep == 3
                    thirdStepPasswordStrengthContainer.isVisible = activeStep == 3
                    thirdStepPasswordStrengthText.isVisible = activeStep == 3
                    thirdStepPasswordStrengthIndicator.apply {
                        (layoutParams as? LinearLayout.LayoutParams)?.weight = 2f
                        thirdStepPasswordStrengthText.text = stringRes.getAndParseHtmlOrKey("idm.password_strength.msg2")
                        this@IdmRegisterCredentialsFragment.context?.let {
                            val color = ContextCompat.getColor(it, R.color.mva_amber)
                            setCardBackgroundColor(color)
                            thirdStepPasswordStrengthText.setTextColor(color)
                        }
                    }
                }
                PasswordCheck.MEDIUM -> {
                    imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.DefaultImage])
                    thirdStepPasswordStrengthBackground.isVisible = activeStep == 3
                    thirdStepPasswordStrengthContainer.isVisible = activeStep == 3
                    thirdStepPasswordStrengthText.isVisible = activeStep == 3
                    thirdStepPasswordStrengthIndicator.apply {
                        (layoutParams as? LinearLayout.LayoutParams)?.weight = 3f
                        thirdStepPasswordStrengthText.text = stringRes.getAndParseHtmlOrKey("idm.password_strength.msg3")
                        this@IdmRegisterCredentialsFragment.context?.let {
                            val color = ContextCompat.getColor(it, R.color.mva_green_light)
                            setCardBackgroundColor(color)
                            thirdStepPasswordStrengthText.setTextColor(color)
                        }
                    }
                }
                PasswordCheck.GOOD -> {
                    imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.DefaultImage])
                    thirdStepPasswordStrengthBackground.isVisible = activeStep == 3
                    thirdStepPasswordStrengthContainer.isVisible = activeStep == 3
                    thirdStepPasswordStrengthText.isVisible = activeStep == 3
                    thirdStepPasswordStrengthIndicator.apply {
                        (layoutParams as? LinearLayout.LayoutParams)?.weight = 4f
                        thirdStepPasswordStrengthText.text = stringRes.getAndParseHtmlOrKey("idm.password_strength.msg4")
                        this@IdmRegisterCredentialsFragment.context?.let {
                            val color = ContextCompat.getColor(it, R.color.mva_green_dark)
                            setCardBackgroundColor(color)
                            thirdStepPasswordStrengthText.setTextColor(color)
                        }
                    }
                }
                else -> {
                    thirdStepPasswordStrengthBackground.visibility = View.INVISIBLE
                    thirdStepPasswordStrengthContainer.visibility = View.INVISIBLE
                    thirdStepPasswordStrengthText.visibility = View.INVISIBLE
                }
            }
        })
        // The keyboard closes only when the view model reports a match and both password fields
        // are non-empty, so it stays open while both are still blank.
        viewModel.confirmPasswordValid.observe(this, Observer { valid ->
            if (valid && thirdStepCreatePasswordEdit.text?.isNotEmpty() == true && thirdStepConfirmPasswordEdit.text?.isNotEmpty() == true) {
                hideKeyboard(thirdStepConfirmPasswordEdit)
            }
        })
        viewModel.createAccountButtonEnable.observe(this, Observer { enable ->
            thirdStepCreateAccountButton.apply {
                isEnabled = enable
                isClickable = enable
            }
        })
        // The isVisible guard keeps a hidden instance of this fragment, sharing the
        // activity-scoped view model, from reacting to back presses. The action depends on
        // activeStep: from step one, every step is cleared and navigator.showSuccess is called.
        viewModel.goBack.observe(this, Observer { event ->
            if (!event.markHandled() && isVisible) {
                when (activeStep) {
                    1 -> {
                        resetFirstStep()
                        resetSecondStep()
                        resetThirdStep()
                        navigator.showSuccess()
                    }
                    // Going back from step two keeps the entered email and clears the code and
                    // password state.
                    2 -> {
                        resetSecondStep()
                        resetThirdStep()
                        activateFirstStep()
                    }
                    // Going back from step three clears only the passwords and shows step two
                    // again, with a fresh animation.
                    3 -> {
                        resetThirdStep()
                        activateSecondStep()
                    }
                }
            }
        })
        viewModel.linkMsisdnFlow.observe(this, Observer { event ->
            if (!event.markHandled()) {
                showLinkMsisdnFlow()
            }
        })
        viewModel.linkMsisdnSuccessful.observe(this, Observer { event ->
            if (!event.markHandled()) {
                navigator.navigateToLogin()
            }
        })
        viewModel.linkMsisdnFailed.observe(this, Observer { event ->
            if (!event.markHandled()) {
                navigator.clearInput()
            }
        })
        // Clears all three steps' input and view-model state without changing which step is shown.
        viewModel.resetRegisterFlow.observe(this, Observer { event ->
            if (!event.markHandled()) {
                resetFirstStep()
                resetSecondStep()
                resetThirdStep()
            }
        })
        // The event content is passed straight to navigator.showError.
        viewModel.navigationOnTacClick.observe(this, Observer { event ->
            if (!event.markHandled()) {
                navigator.showError(event.peekContent())
            }
        })
        viewModel.requestPermissions.observe(this, Observer { event ->
            if (!event.markHandled()) {
                // Requires the host context to be a BaseActivity, or the cast throws. Because the
                // request goes through the activity, the result arrives at the activity's
                // onRequestPermissionsResult under request code 1001, not at this fragment.
                ActivityCompat.requestPermissions(
                        context as BaseActivity,
                        arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        1001
                )
            }
        })
    }

    override fun setupButtons() {
        btnIdmRegisterCredentialsBack.setOnClickListener {
            viewModel.onBackButtonPress()
        }

        // isActivated holds whether the help bubble is open: a tap hides the label and background
        // if it was open, shows them if not, then flips the flag.
        firstStepImgEmailHelp.setOnClickListener {
            if (firstStepImgEmailHelp.isActivated) {
                firstStepLblEmailHelp.isVisible = false
                firstStepBgEmailHelp.isVisible = false
            } else {
                firstStepLblEmailHelp.isVisible = true
                firstStepBgEmailHelp.isVisible = true
            }
            firstStepImgEmailHelp.isActivated = !firstStepImgEmailHelp.isActivated
        }

        // Tapping the container, any digit label or any underscore asks the view model to show the
        // code keyboard.
        otpViewList.forEach { otpView ->
            otpView.setOnClickListener {
                viewModel.showOtpKeyboard()
            }
        }

        // The keyboard is hidden after the view model starts the submit.
        firstStepSubmitButton.setOnClickListener {
            viewModel.onSubmitClick()
            hideKeyboard(firstStepEmailEdit)
        }

        secondStepResendEmailButton.setOnClickListener {
            viewModel.onResendEmailClick()
        }

        thirdStepCreateAccountButton.setOnClickListener {
            submitButtonActions()
        }

        firstStepAgreeCheckbox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onAgreeTermsChange(isChecked)
        }

        thirdStepBioSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onBiometricsChange(isChecked)
        }

        firstStepEmailEdit.setOnEditorActionListener(this)
        // afterTextChanged forwards the full current text on every edit; a null Editable is sent
        // as an empty string. The two password watchers below work the same way.
        firstStepEmailEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.onEmailChange(editable?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        thirdStepCreatePasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.onPasswordChange(editable?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // Only the email and confirm-password fields get this listener; the create-password field
        // keeps its default Done handling.
        thirdStepConfirmPasswordEdit.setOnEditorActionListener(this)
        thirdStepConfirmPasswordEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.onConfirmPasswordChange(editable?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // The static image and the animation, which take turns being visible, both send the same
        // tacClick as the conditions text.
        imgIdmRegisterTobi.setOnClickListener{
            viewModel.tacClick()
        }

        lottieIdmRegisterTobi.setOnClickListener {
            viewModel.tacClick()
        }
    }

    /**
     * Branches on the view model's isUserOnGSM: if true it calls onCreateAccountClick, otherwise
     * safeToRegister(true).
     */
    private fun submitButtonActions() {
        if (viewModel.isUserOnGSM) {
            viewModel.onCreateAccountClick()
        } else {
            viewModel.safeToRegister(true)
        }
    }

    /**
     * Accepts a null view and still moves focus and closes the keyboard.
     */
    private fun hideKeyboard(view: View?) {
        view?.clearFocus()
        // Park the focus on a non-editable label so the keyboard does not reopen
        if (firstStepConditionsText?.isVisible == true) {
            firstStepConditionsText?.requestFocus()
        } else {
            thirdStepBioLabel?.requestFocus()
        }
        closeKeyboard()
    }

    override fun setupStrings() {
        lblIdmRegisterCredentialsTitle.text = stringRes.getAndParseHtmlOrKey("idm.register_vdf.header")
        firstStepLblEmailHelp.text = stringRes.getAndParseHtmlOrKey("idm.info_button.message_2")
        firstStepTitle.text = stringRes.getAndParseHtmlOrKey("idm.lets_start.register.title")
        firstStepDescriptionText.text = stringRes.getAndParseHtmlOrKey("idm.lets_start.register.message")
        firstStepEmailEditContainer.hint = stringRes.getAndParseHtmlOrKey("idm.login.input.email.hint")
        firstStepConditionsText.text = stringRes.getAndParseHtmlOrKey("idm.registration.agree.terms")
        firstStepSubmitButton.text = stringRes.getAndParseHtmlOrKey("idm.submit.button")
        secondStepTitle.text = stringRes.getAndParseHtmlOrKey("idm.verifying.register.title")
        // Placeholder text only: showSecondStep overwrites it with the message filled in with the
        // email.
        secondStepDescriptionText.text = stringRes.getAndParseHtmlOrKey("idm.email_has_sent.message")
        secondStepResendEmailButton.text = stringRes.getAndParseHtmlOrKey("idm.resend_email.button")
        thirdStepTitle.text = stringRes.getAndParseHtmlOrKey("idm.create_password.title")
        thirdStepDescriptionText.text = stringRes.getAndParseHtmlOrKey("idm.final_step.message")
        thirdStepCreatePasswordEditContainer.hint = stringRes.getAndParseHtmlOrKey("idm.create_password")
        thirdStepConfirmPasswordEditContainer.hint = stringRes.getAndParseHtmlOrKey("idm.confirm_password")
        thirdStepBioTitle.text = stringRes.getAndParseHtmlOrKey("idm.biometrics.title")
        thirdStepBioDescriptionText.text = stringRes.getAndParseHtmlOrKey("idm.biometrics.message")
        thirdStepBioLabel.text = stringRes.getAndParseHtmlOrKey("idm.biometric.enable_id")
        // The create-account button uses the same submit label as step one's button.
        thirdStepCreateAccountButton.text = stringRes.getAndParseHtmlOrKey("idm.submit.button")
        finishDoneText.text = stringRes.getAndParseHtmlOrKey("idm.register_done.title")
        lblIdmRegisterTobi.text = stringRes.getAndParseHtmlOrKey("tobi.need_more_help.button")
    }

    override fun setupUI() {
        // Both the static image and the animation view start with the default image;
        // showSecondStep later loads the whistle animation into the animation view.
        imgIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.DefaultImage])
        lottieIdmRegisterTobi.setImageDrawable(imagesRes[AppConfig.ImageKey.DefaultImage])
        // Runs before setupButtons attaches the text and checkbox listeners, so this first reset
        // sends no change callbacks. Only clearStep1 reaches the view model.
        resetFirstStep()
        activateFirstStep()
        // The debounced listener stops a quick double tap from sending tacClick twice.
        firstStepConditionsText.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(view: View) {
                viewModel.tacClick()
            }
        })

        // Lists every view in the code row that should open the code keyboard when tapped: the
        // container plus each digit label and underscore.
        otpViewList = arrayListOf(
                secondStepOtpContainer,
                secondStepOtp1Text,
                secondStepOtp1Underscore,
                secondStepOtp2Text,
                secondStepOtp2Underscore,
                secondStepOtp3Text,
                secondStepOtp3Underscore,
                secondStepOtp4Text,
                secondStepOtp4Underscore,
                secondStepOtp5Text,
                secondStepOtp5Underscore,
                secondStepOtp6Text,
                secondStepOtp6Underscore
        )
    }

    override fun setupTobi() {

    }
}
