/*
 * Shows a feedback overlay that slides in, fills its views from a view model state and slides away
 * when the view model reports an action. newInstance stores FeedbackParameters in the arguments,
 * onCreate reads them back, onCreateView picks the layout from them, and onActivityCreated builds
 * the view model, feeds it the parameters and observes viewState (drawn by render) and
 * feedBackAction (which plays the exit animations). Button taps and, in scrollable mode, a
 * downward drag are handed to the view model. The host activity must implement
 * FeedbackActionListener, held in listener between attach and detach.
 */
package app.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import qa.vodafone.myvodafone.R.id as ViewIds
import app.base.ui.BaseFragment
import app.util.AppConfig
import app.util.CornerTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R

class FeedBackOverlayFragment : BaseFragment(){

    /**
     * Set only in onActivityCreated, and only when parameters is non-null; the click and drag
     * handlers read it when they fire.
     */
    private lateinit var viewModel: FeedBackOverlayViewModel

    /**
     * Public field so FeedbackOverlayAnimationListener can reach it through Holder; set in
     * onAttach and cleared in onDetach, so it is null while detached.
     */
    @JvmField
    var listener: FeedbackActionListener? = null
    private var parameters: FeedbackParameters? = null

    /**
     * The area and the container are animated separately: the area moves, the container changes
     * alpha.
     */
    lateinit var notificationArea: ConstraintLayout
    lateinit var notificationContainer: ConstraintLayout
    private lateinit var notificationLogo: ImageView
    /**
     * Assigned only when the layout has img_logo_big.
     */
    private lateinit var notificationBiggerLogo: ImageView
    private lateinit var notificationTitle: TextView
    private lateinit var notificationSubTitle: TextView
    /**
     * Nullable because the layout may have no lbl_message; render then skips the message.
     */
    private var notificationMessage: TextView? = null
    private lateinit var notificationAction1: Button
    private lateinit var notificationAction2: Button
    private lateinit var iconBorder: CardView

    // What the animation listener reaches the fragment through (the lambda that held it, in the first build)
    class Holder(@JvmField val fragment: FeedBackOverlayFragment)

    companion object {
        // The woven read of `listener` from the animation listener
        @JvmField
        val listenerAccessJoinPoint: JoinPoint.StaticPart = Factory("FeedBackOverlayFragment.kt", FeedBackOverlayFragment::class.java).let {
            // Built once when the class loads; the strings are handed to the AspectJ Factory as
            // they stand.
            it.makeSJP("method-execution", it.makeMethodSig("1019", "access\$getListener\$p",
                "qa.vodafone.myvodafone.presentation.feedback.FeedBackOverlayFragment",
                "qa.vodafone.myvodafone.presentation.feedback.FeedBackOverlayFragment", "arg0", "",
                "qa.vodafone.myvodafone.presentation.feedback.FeedbackOverlayListener"), 0)
        }

        /**
         * Parameters travel in the arguments Bundle under the key onCreate reads, so
         * FeedbackParameters must be Serializable and is restored with the arguments if the
         * fragment is recreated.
         */
        fun newInstance(parameters: FeedbackParameters): FeedBackOverlayFragment {
            val fragment = FeedBackOverlayFragment()
            val args = Bundle()
            args.putSerializable("BUNDLE_FEEDBACK_PARAMETERS", parameters)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads parameters, so onCreate must have run first; when parameters is null the default
        // overlay layout is inflated.
        val v = inflater.inflate(parameters?.fragment ?: R.layout.fragment_feed_back_overlay, container, false)
        setupUi(v)
        return v
    }

    /**
     * These BaseFragment hooks stay empty; views are bound in setupUi, which onCreateView calls.
     */
    override fun setupUI() {}

    override fun setupObservers() {}

    override fun setupStrings() {}

    override fun setupButtons() {}

    /**
     * Called for each viewState emission; returns early when the fragment has no context.
     */
    private fun render(viewState: FeedBackOverlayViewModel.ViewState) {
        val context = context ?: return

        // Text is parsed as HTML, so markup in it is rendered as styling, not shown as text.
        notificationTitle.text = Html.fromHtml(viewState.title)
        notificationSubTitle.text = Html.fromHtml(viewState.subtitle)
        notificationMessage?.text = Html.fromHtml(viewState.message)


        // Only the first matching branch runs: a positive logo wins over biggerLogo, and logoUrl
        // is loaded with Glide only when both ids are zero or negative. Two known drawable ids are
        // taken from imagesRes; any other id goes through ContextCompat.
        when {
            viewState.logo > 0 -> {
                when (viewState.logo) {
                    R.drawable.ic_tobi_big_smile -> {
                        notificationLogo.setImageDrawable(imagesRes[AppConfig.ImageKey.BigSmile])
                    }
                    R.drawable.ic_tobi_humble -> {
                        notificationLogo.setImageDrawable(imagesRes[AppConfig.ImageKey.Humble])
                    }
                    else -> {
                        notificationLogo.setImageDrawable(ContextCompat.getDrawable(context, viewState.logo))
                    }

                }
            }
            viewState.biggerLogo > 0 -> {
                when (viewState.biggerLogo) {
                    R.drawable.ic_tobi_big_smile -> {
                        notificationBiggerLogo.setImageDrawable(imagesRes[AppConfig.ImageKey.BigSmile])
                    }
                    R.drawable.ic_tobi_humble -> {
                        notificationBiggerLogo.setImageDrawable(imagesRes[AppConfig.ImageKey.Humble])
                    }
                    else -> {
                        notificationBiggerLogo.setImageDrawable(ContextCompat.getDrawable(context, viewState.biggerLogo))
                    }

                }
            }
            viewState.logoUrl.isNotEmpty() -> {
                val glide: RequestManager = Glide.with(notificationArea)
                glide.load(viewState.logoUrl).fitCenter().into(notificationLogo)

            }
        }
        notificationAction1.text = viewState.action1Message

        notificationAction1.setBackgroundResource(viewState.btnColor1)

        if (viewState.action1Visible) {
            notificationAction1.visibility = View.VISIBLE
        } else {
            notificationAction1.visibility = View.GONE
        }

        notificationAction2.text = viewState.action2Message
        notificationAction2.setBackgroundResource(viewState.btnColor2)
        notificationAction2.setTextColor(ContextCompat.getColor(requireContext(), viewState.btnTextColor2))

        if (viewState.action2Visible) {
            notificationAction2.visibility = View.VISIBLE
        } else {
            notificationAction2.visibility = View.GONE
        }
        // Sizes are in dp converted to pixels: at density 2.0 the elevation becomes 16 px and the
        // radius 12 px. Nothing is reset when hasBorder is false.
        if (viewState.hasBorder) {
            iconBorder.cardElevation = 8 * resources.displayMetrics.density
            iconBorder.radius = 6 * resources.displayMetrics.density
        }

        // Once installed, the drag listener stays for later renders.
        if (viewState.isScrollable) {
            allowScrollDownMode()
        }

        // The tick is looked up only if the layout contains it and is only made visible here,
        // never hidden.
        view?.findViewById<View?>(ViewIds.view_top_tick)?.let {
            if (viewState.hasTopTick) {
                val view = requireView().findViewById<View>(ViewIds.view_top_tick)
                view.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Binds views from the freshly inflated view, which is not yet the fragment's view, so it
     * takes it as a parameter. It wires the buttons to the view model and starts the entry
     * animations: the area slides in while the container fades in.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupUi(view: View) {
        notificationArea = view.findViewById(R.id.layout_result_main_area)
        notificationContainer = view.findViewById(R.id.layout_result)
        notificationLogo = view.findViewById(R.id.img_logo)

        view.findViewById<ImageView?>(R.id.img_logo_big)?.let {
            notificationBiggerLogo = it
        }
        notificationTitle = view.findViewById(R.id.lbl_title)
        notificationSubTitle = view.findViewById(R.id.lbl_subtitle)
        notificationMessage = view.findViewById(R.id.lbl_message)

        notificationAction1 = view.findViewById(R.id.btn_action1)
        // The lambda reads viewModel only on tap, after onActivityCreated has run.
        notificationAction1.setOnClickListener { viewModel.onAction1() }

        notificationAction2 = view.findViewById(R.id.btn_action2)
        notificationAction2.setOnClickListener { viewModel.onAction2() }

        iconBorder = view.findViewById<CardView>(R.id.cardViewBorder)

        var animSlideTo = AnimationUtils.loadAnimation(context, R.anim.slide_in_to_top)
        notificationArea.startAnimation(animSlideTo)

        val anim = AnimationUtils.loadAnimation(context, R.anim.alpha_increment)
        notificationContainer.startAnimation(anim)
    }


    override fun setupTobi() {}

    /**
     * Runs after onCreateView, so the views bound in setupUi exist for render and the animations.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        parameters?.let {
            viewModel = ViewModelProviders.of(this).get(FeedBackOverlayViewModel::class.java)
            viewModel.loadInitialParameters(it)
        }

        viewModel.viewState.observe(this, Observer {
            render(it) })

        viewModel.feedBackAction.observe(this, Observer {
            // The exit runs only when markHandled() returns false. Both animations get 750 ms so
            // they end together; the listener sits on the fade and receives the fragment through
            // Holder along with the action.
            if (!it.markHandled()) {
                val jAction = it
                var slideToBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_to_bottom)
                var anim = AnimationUtils.loadAnimation(context, R.anim.alpha_decrement)
                anim.setAnimationListener(FeedbackOverlayAnimationListener(Holder(this), jAction))
                slideToBottomAnimation.duration = 750
                anim.duration = 750
                notificationArea.startAnimation(slideToBottomAnimation)
                notificationContainer.startAnimation(anim)
            }
        })
        context?.let {
            activity?.let {fragmentActivity ->

            val scale = it.resources.displayMetrics.density
            val width = it.resources.displayMetrics.widthPixels

            // True only for the two layouts named here; null parameters give false.
            val screenLoaded = parameters?.let { parameters ->
                parameters.fragment == R.layout.fragment_feed_back_tobi_overlay ||
                        parameters.fragment == R.layout.fragment_feed_back_tobi_overlay_two_subtitles
            } ?: false
            if (screenLoaded) {
                val glide: RequestManager = Glide.with(fragmentActivity)
                val drawable = glide.load(R.drawable.bg_tobi_white)
                // Lengths are multiplied by density so they are in pixels, and the screen width is
                // passed as well; the transformed background is loaded into
                // imgBackgroundTobiFeedback.
                val transform = CornerTransform(scale * 15, 0F, CornerTransform.CornerType.TOBI_OVERLAY_FEEDBACK, scale * 39, width)
                drawable.transform(transform).into(requireView().findViewById<ImageView>(ViewIds.imgBackgroundTobiFeedback))
                // Both layouts set the same imagesRes image on img_logo.
                when (parameters?.fragment) {
                    R.layout.fragment_feed_back_tobi_overlay -> requireView().findViewById<ImageView>(ViewIds.img_logo).setImageDrawable(imagesRes[AppConfig.ImageKey.BigSmile])
                    R.layout.fragment_feed_back_tobi_overlay_two_subtitles -> requireView().findViewById<ImageView>(ViewIds.img_logo).setImageDrawable(imagesRes[AppConfig.ImageKey.BigSmile])
                }
            }
        }
        }
    }


    /**
     * A host that does not implement FeedbackActionListener makes the attach fail with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FeedbackActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement FeedbackOverlayListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key leaves parameters null; a stored value of another type makes the cast
        // throw ClassCastException.
        if (arguments != null) {
            arguments?.getSerializable("BUNDLE_FEEDBACK_PARAMETERS")?.let {
                parameters = it as FeedbackParameters
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding the activity after detach.
        listener = null
    }


    // Dragging the notification down far enough dismisses it.
    @SuppressLint("ClickableViewAccessibility")
    private fun allowScrollDownMode() {
        // Shared by the events of one gesture: viewY is the finger's y inside the area at DOWN,
        // startYA and viewHA the area's top and height then, and viewScrolled stops a second
        // dismissal once one has fired.
        var viewY = 0f
        var moveY = 0f
        var startYA = 0
        var viewHA = 0
        var viewScrolled = false

        notificationArea.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewY = event.y
                    startYA = notificationArea.top
                    viewHA = notificationArea.height
                }
                MotionEvent.ACTION_MOVE -> {
                    // event.y is relative to the area, which moves with the finger, so the current
                    // top plus the offset from the grab point gives the new top. Only moves below
                    // the start position are applied.
                    val newTopPos = notificationArea.top + event.y.toInt() - viewY.toInt()
                    moveY = event.y
                    if (newTopPos > startYA) {
                        notificationArea.top = newTopPos
                        // Fades as the area drops: startYA 100 and newTopPos 125 give alpha 0.8;
                        // with startYA 0 the alpha drops to 0 at once.
                        notificationContainer.alpha = startYA.toFloat()/newTopPos.toFloat()

                        // Fires at whichever threshold is smaller: for a height of 120 px, 30% is
                        // 36 px, so an offset of 40 px dismisses though it is under 50.
                        if (!viewScrolled && (moveY - viewY > 50 || moveY - viewY > viewHA * 0.3)) {
                            viewScrolled = true
                            onFinishFeedBack()
                        }
                    }
                }
                // Snaps back to the start top with full opacity unless the drag already dismissed.
                MotionEvent.ACTION_UP -> {
                    if (!viewScrolled) {
                        notificationArea.top = startYA
                        notificationContainer.alpha = 1f
                    }
                }
            }

            // Passes on the area's own touch handling result; true is used only when v is null.
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }
    }

    private fun onFinishFeedBack() {
        // Hands the drag dismissal to the view model, just as the buttons hand over their taps.
        viewModel.actionOnScrollDown()
    }
}
