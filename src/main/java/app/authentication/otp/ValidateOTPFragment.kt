/*
 * Shows a six-box code entry screen whose digits, verification progress, success and failure all
 * arrive from an AuthenticationViewModel shared with the hosting AuthenticationActivity.
 * onActivityCreated fills texts, builds the views and click listeners, then attaches observers, so
 * the box list exists before any digit update lands. Pin box taps report the happy animation's
 * bottom edge and toggle keyboard state in the view model, and the observed isTobiUp value
 * re-anchors the help bubble through delayed ConstraintSet changes on a Handler. The verifyingPin
 * flag links verifyingPinNumber to the happy animation's end listener, which swaps in the looping
 * singing animation once verification has started.
 */
package app.authentication.otp

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.authentication.coroutines.AuthenticationViewModel
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.AppConfig
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.authentication.AuthenticationActivity

class ValidateOTPFragment : BaseFragment() {
    private lateinit var viewModel: AuthenticationViewModel
    private lateinit var fragmentConstraints: ConstraintLayout
    /**
     * Holds the six digit boxes in on-screen order, so index 0 is the first box; it is filled in
     * setupUI and indexed by changePinNum.
     */
    private lateinit var pinEtList: ArrayList<TextView>
    private val appConfig = AppConfig
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; the delayed bubble moves run through it.
     */
    private val handler = Handler()
    /**
     * Set only by verifyingPinNumber and read by the happy animation's end listener; nothing in
     * this class sets it back to false.
     */
    private var verifyingPin = false

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.lbl_title_validate_otp).text =
            getAndParseHtmlOrKey(stringRes, "otp_code.header")
         requireView().findViewById<TextView>(ViewIds.lbl_subtitle_validate_otp).text =
            getAndParseHtmlOrKey(stringRes, "otp_code.heading")

         requireView().findViewById<TextView>(ViewIds.lbl_verifying_validate_otp).text =
            getAndParseHtmlOrKey(stringRes, "otp_code.verifying")
        requireView().findViewById<AppCompatTextView>(ViewIds.lbl_tobi_pin_help).text =
            getAndParseHtmlOrKey(stringRes, "otp_tobi.receive_sms")
         requireView().findViewById<TextView>(ViewIds.lblTobiNeedAssistanceValidateOtp).text =
            getAndParseHtmlOrKey(stringRes, "otp_tobi.assistance")

        // The whole chat label is underlined by spanning from 0 to its length, so a 4-character
        // text gets a span over 0..4 and an empty text gets a zero-length span.
        val chat = getValueOrKey(stringRes, "otp_tobi.chat")
        val toText = SpannableString(chat)
        toText.setSpan(UnderlineSpan(), 0, chat.length, 0)
         requireView().findViewById<TextView>(ViewIds.lblTobiChatWithUsValidateOtp).text = toText
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
         requireView().findViewById<ImageView>(ViewIds.img_tobi_shocked).setImageDrawable(
            imagesRes[AppConfig.ImageKey.Shocked] as Drawable)

        // The shocked image is loaded here but stays hidden until displayError shows it.
        requireView().findViewById<ImageView>(ViewIds.img_tobi_shocked).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.img_tobi).setImageDrawable(
            imagesRes[AppConfig.ImageKey.DefaultImage] as Drawable)

        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).setLabeebAnimation(AppConfig.LabeebAnimations.happy)
        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).setLabeebAnimation(AppConfig.LabeebAnimations.whistle)

        // The end callback fires only when the happy animation actually stops, which requires
        // repeatCount to have been lowered from INFINITE by showDefaultBubble or
        // verifyingPinNumber.
        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // Once verification has started, switch from the happy animation to the looping singing one
                if (verifyingPin) {
                     requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).visibility = View.GONE
                    requireView().findViewById<ImageView>(ViewIds.img_tobi_shocked).visibility = View.GONE
                    requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).repeatCount = LottieDrawable.INFINITE
                    requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).playAnimation()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {}
        })

         requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).playAnimation()

        // The order of these ids fixes which box each position from the pinChanged stream writes
        // to.
        pinEtList = arrayListOf<TextView>(
            requireView().findViewById(ViewIds.et_login_pin_1),
            requireView().findViewById(ViewIds.et_login_pin_2),
            requireView().findViewById(ViewIds.et_login_pin_3),
            requireView().findViewById(ViewIds.et_login_pin_4),
            requireView().findViewById(ViewIds.et_login_pin_5),
            requireView().findViewById(ViewIds.et_login_pin_6)
        )

        // Every box shares one listener: it sends the happy animation's current bottom pixel to
        // the view model and toggles the keyboard state there; it uses viewModel, which is
        // assigned later in setupObservers but before any tap can be handled.
        pinEtList.forEach { it.setOnClickListener {
            viewModel.setTobiBottomPosition(requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).bottom)
            viewModel.changeKeyboardState()
        } }

        showHelpBubble()
    }

    override fun setupButtons() {
         requireView().findViewById<ImageView>(ViewIds.imgTobiBubbleCornersValidateOtp).setOnClickListener {
            viewModel.headToChat()
        }

         requireView().findViewById<Button>(ViewIds.btnBackValidateOtp).setOnClickListener {
            viewModel.onBackClick()
        }

         requireView().findViewById<Button>(ViewIds.btn_login_cancel).setOnClickListener {
            closeToHomeClick()
        }
    }

    override fun setupObservers() {
        // Scoped to the activity, so this fragment shares one view model instance with anything
        // else attached to AuthenticationActivity.
        viewModel = ViewModelProviders.of(activity as AuthenticationActivity).get(AuthenticationViewModel::class.java)

        // True swaps the help text for the dark bubble; false brings the help text back and
        // restarts the looping happy animation.
        viewModel.isWritingPin().observe(this, Observer {
            if (it) {
                showDefaultBubble()
            } else {
                showHelpBubble()
            }
        })

        viewModel.pinChanged.observe(this, Observer { pinChanged ->
            pinChanged.whenNotHandled { data ->
                changePinNum(data.first, data.second)
            }
        })

        viewModel.otpValidation.observe(this, Observer {
            it.whenNotHandled {
                moveToHome()
            }
        })

        viewModel.verifying.observe(this, Observer {
            it.whenNotHandled {
                verifyingPinNumber()
            }
        })

        viewModel.otpValidationError.observe(this, Observer {
            it.whenNotHandled {
                displayError()
            }
        })

        // The two branches cover true and false, so every handled value moves the bubble up or
        // down.
        viewModel.isTobiUp().observe(this, Observer {
            it.whenNotHandled { isKeyboardOpen ->
                when {
                    isKeyboardOpen -> moveTobiUp()
                    !isKeyboardOpen -> moveTobiDown()
                }
            }
        })
        // Called last, after every observer is attached.
        viewModel.loadInitialParameters()
    }

    /**
     * If the happy animation is running, setting repeatCount to 0 lets the current loop finish and
     * the end listener then switches to singing; if it has already stopped, the switch happens
     * here at once. The boxes are disabled so no taps reach the view model while verifying.
     */
    fun verifyingPinNumber() {
        verifyingPin = true
        if ( requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).isAnimating) {
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy)?.repeatCount = 0
        } else {
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy)?.visibility = View.GONE
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing)?.visibility = View.VISIBLE
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing)?.repeatCount = LottieDrawable.INFINITE
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing)?.playAnimation()
        }
        closeKeyboard()
        noShowBubble()
        pinEtList.forEach { it.isEnabled = false }
    }

    fun setTobiBottomPosition(position: Int) {
    }

    /**
     * Keeps the root ConstraintLayout for the ConstraintSet changes in moveTobiUp and
     * moveTobiDown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_validate_otp, container, false)
        fragmentConstraints = view.findViewById(R.id.layout_validate_otp)
        return view
    }

    /**
     * Order matters: setupUI fills pinEtList before setupObservers can deliver a digit to
     * changePinNum.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupStrings()
        setupUI()
        setupButtons()
        setupObservers()
        isLoading(false)
    }

    override fun onDestroyView() {
        // Drops pending bubble moves so a delayed block cannot call requireView after the view is
        // gone, which would throw IllegalStateException.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * pos indexes pinEtList, so valid values are 0 to 5; for example (2, "7") shows 7 in the third
     * box, and 6 would throw IndexOutOfBoundsException.
     */
    fun changePinNum(pos: Int, number: String) {
        pinEtList[pos].text = number
    }

    /**
     * The layout change is posted 30 ms later, then the bubble's top is tied to the title's bottom
     * with 400 ms bounds animation.
     */
    fun moveTobiUp() {
        handler.postDelayed({
            // Anchor the bubble below the title, using half of its current top margin
            val constraintSet = ConstraintSet()
            constraintSet.clone(fragmentConstraints)
            constraintSet.connect(
                 requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).id,
                ConstraintSet.TOP,
                R.id.lbl_title_validate_otp,
                ConstraintSet.BOTTOM
            )
            // The new margin is half the bubble's current top margin, for example 110 px becomes
            // 55 px; if the layout params are not margin params the margin becomes 0.
            constraintSet.setMargin(
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).id,
                ConstraintSet.TOP,
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).layoutParams.let { it as? ViewGroup.MarginLayoutParams }?.topMargin?.div(2)
                    ?: 0
            )
            constraintSet.applyTo(fragmentConstraints)
            val changeBounds = ChangeBounds()
            changeBounds.duration = 400
            TransitionManager.beginDelayedTransition(fragmentConstraints, changeBounds)
        }, 30)
    }

    /**
     * Mirrors moveTobiUp but ties the bubble's top to the bottom of ll_1 and resets a fixed margin
     * instead of halving.
     */
    fun moveTobiDown() {
        handler.postDelayed({
            // Anchor the bubble below the pin row with a 40dp top margin
            val constraintSet = ConstraintSet()
            constraintSet.clone(fragmentConstraints)
            constraintSet.connect(
                 requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).id,
                ConstraintSet.TOP,
                R.id.ll_1,
                ConstraintSet.BOTTOM
            )
            // 40 dp converted to pixels: at density 2.75 this gives 110 px, and with no context
            // the density falls back to 1 so the margin is 40 px.
            constraintSet.setMargin(
                requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).id,
                ConstraintSet.TOP,
                (40 * (context?.resources?.displayMetrics?.density ?: 1f)).toInt()
            )
            constraintSet.applyTo(fragmentConstraints)
            val changeBounds = ChangeBounds()
            changeBounds.duration = 400
            // Only the end of the transition is handled; once bounds have settled it reads the
            // happy animation's new bottom edge.
            changeBounds.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    view?.findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy)?.let {
                        setTobiBottomPosition(it.bottom)
                    }
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionStart(transition: Transition) {}
            })
            TransitionManager.beginDelayedTransition(fragmentConstraints, changeBounds)
        }, 30)
    }

    /**
     * Hides both bubble forms and the help text, shows the verifying row, and starts the rotate
     * animation on the sync icon.
     */
    fun noShowBubble() {
         requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).visibility = View.GONE
         requireView().findViewById<ImageView>(ViewIds.img_tobi_bubble_gray_validate_otp).visibility = View.GONE
         requireView().findViewById<AppCompatTextView>(ViewIds.lbl_tobi_pin_help).visibility = View.GONE
         requireView().findViewById<LinearLayout>(ViewIds.llVerifyingText).visibility = View.VISIBLE

        val animationRotate = AnimationUtils.loadAnimation(context, R.anim.rotate)
         requireView().findViewById<ImageView>(ViewIds.img_ic_sync).startAnimation(animationRotate)
    }

    fun showDefaultBubble() {
         // Stopping the repeat lets the happy animation end after its current loop instead of
         // looping while the keyboard is up.
         requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).repeatCount = 0
         requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).visibility = View.VISIBLE
         requireView().findViewById<ImageView>(ViewIds.img_tobi_bubble_gray_validate_otp).visibility = View.GONE
         requireView().findViewById<AppCompatTextView>(ViewIds.lbl_tobi_pin_help).visibility = View.GONE
    }

    /**
     * The dark bubble is made INVISIBLE rather than GONE, so it keeps its space in the constraint
     * layout.
     */
    fun showHelpBubble() {
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_tobi_bubble_black).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(ViewIds.img_tobi_bubble_gray_validate_otp).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(ViewIds.lbl_tobi_pin_help).visibility = View.VISIBLE
        // Looping is restored and playback restarted only when stopped, so a running loop is not
        // reset to its first frame.
        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).repeatCount = LottieDrawable.INFINITE
        if (!requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).isAnimating) {
             requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).playAnimation()
        }
    }

    fun moveToHome() {
        // The keyboard is closed before asking the view model to navigate.
        closeKeyboard()
        viewModel.navigateToHome()
    }

    /**
     * Undoes the verifying state: the progress row and both animations are hidden, the shocked
     * image is shown, and the boxes are enabled again for another try.
     */
    fun displayError() {
         requireView().findViewById<LinearLayout>(ViewIds.llVerifyingText).visibility = View.GONE
         requireView().findViewById<ImageView>(ViewIds.img_tobi_shocked).visibility = View.VISIBLE
         requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_happy).visibility = View.GONE
         requireView().findViewById<LottieAnimationView>(ViewIds.lottie_tobi_singing).visibility = View.GONE
        pinEtList.forEach { it.isEnabled = true }
    }

    companion object {
        fun newInstance() = ValidateOTPFragment()
    }
}
