/*
 * Plays a looping logo animation on a splash screen and then morphs the logo into the position of
 * a static logo before telling the host to continue. The host context is kept as a SplashListener
 * in onAttach. A ViewModel event sets canFinishAnimation, and a frame-update listener on the logo
 * animation stops the loop once that flag is set and the playback fraction is in an allowed
 * window. After the hole animation starts, moveIcon runs two chained ChangeBounds transitions: it
 * shrinks the logo, then moves it onto the dummy logo, and then calls onSplashFinished.
 */
package app.splash

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.Event
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import qa.vodafone.myvodafone.R

class SplashFragment : BaseFragment() {

    /**
     * Starts false and only the ViewModel observer sets it to true. The update listener reads it
     * on every frame, so the loop can only stop after that event.
     */
    var canFinishAnimation = false
    /**
     * Assigned in onAttach, which runs before any view callback, so every call through it from
     * setupUI or moveIcon finds it set.
     */
    lateinit var splashListener: SplashListener
    private lateinit var splashViewModel: SplashViewModel

    // view scope setting
    private val viewJob = SupervisorJob()
    /**
     * Main-dispatcher scope whose job is cancelled in onDetach.
     */
    private val viewScope = CoroutineScope(Dispatchers.Main + viewJob)

    /**
     * The host activity must implement these callbacks, or onAttach throws.
     */
    interface SplashListener {
        fun onSplashFinished()
        fun onLogoAnimationDone()
        fun onSplashSkipped()
        fun onSplashAnimationStarted()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    /**
     * setupUI runs before setupObservers, so animation listeners already exist when the first
     * event can set canFinishAnimation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
    }

    override fun setupUI() {
        val lottieAnimationView = view?.findViewById<LottieAnimationView>(R.id.splash_screen_animation)
        // Hardware rendering and merge paths are set on both Lottie views before their
        // compositions are loaded.
        lottieAnimationView?.setRenderMode(RenderMode.HARDWARE)
        lottieAnimationView?.enableMergePathsForKitKatAndAbove(true)
        val holeLottieAnimationView = view?.findViewById<LottieAnimationView>(R.id.hole_animation)
        holeLottieAnimationView?.setRenderMode(RenderMode.HARDWARE)
        holeLottieAnimationView?.enableMergePathsForKitKatAndAbove(true)
        // stops the logo loop once the splash may finish and the animation is at a suitable frame
        val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
            if (lottieAnimationView != null && ((lottieAnimationView.isAnimating && (animation.animatedFraction in 0.12..0.13)) || (animation.animatedFraction > 0.25))) {
                // The outer test passes on a frame whose fraction lies in 0.12..0.13 while the
                // view is animating, or on any frame past 0.25. For example, 0.125 passes, 0.2
                // does not, and 0.3 does. Only when the flag is also true is the loop cancelled
                // and onLogoAnimationDone sent.
                if (canFinishAnimation) {
                    lottieAnimationView.cancelAnimation()
                    splashListener.onLogoAnimationDone()
                }
            }
        }
        // The same update listener and the hole view are handed to SetupAnimatorListener along
        // with this fragment.
        lottieAnimationView?.addAnimatorListener(SetupAnimatorListener(this, lottieAnimationView, updateListener, holeLottieAnimationView))
        lottieAnimationView?.addAnimatorUpdateListener(updateListener)
        lottieAnimationView?.speed = 1.0f
        lottieAnimationView?.repeatCount = 0
        // With repeatCount 0 the logo composition plays once per playAnimation call.
        lottieAnimationView?.setAnimation(R.raw.latest_vf_logo_loading_loop)
        holeLottieAnimationView?.setAnimation(R.raw.open_hole_in_red_background)
        // The hole composition plays at 0.3 speed and runs only once.
        holeLottieAnimationView?.speed = 0.3f
        holeLottieAnimationView?.repeatCount = 0
        holeLottieAnimationView?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator) = Unit
            // Each start of the hole animation hides view_in_front and begins the icon move.
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<View>(ViewIds.view_in_front)?.visibility = View.GONE
                moveIcon()
            }
        })
        // Starts the logo animation, which drives the update listener above.
        view?.findViewById<LottieAnimationView>(ViewIds.splash_screen_animation)?.playAnimation()
    }

    /**
     * If the view or any of its three child views is missing, the splash finishes at once instead
     * of animating.
     */
    private fun moveIcon() {
        if (view == null) {
            splashListener.onSplashFinished()
            return
        }
        val constraintLayout = view?.findViewById<ConstraintLayout>(R.id.fragment_splash_animation)
        val animationImageView = view?.findViewById<ImageView>(R.id.splash_screen_animation)
        val dummyLogo = view?.findViewById<ImageView>(R.id.img_dummy_logo)
        if (constraintLayout == null || animationImageView == null || dummyLogo == null) {
            splashListener.onSplashFinished()
            return
        }
        val moveIconListener = object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                splashListener.onSplashFinished()
            }

            override fun onTransitionResume(transition: Transition) = Unit

            override fun onTransitionPause(transition: Transition) = Unit

            override fun onTransitionCancel(transition: Transition) = Unit

            override fun onTransitionStart(transition: Transition) = Unit
        }
        // Fires after the 400 ms shrink step. It applies the move constraints and runs an 800 ms
        // decelerating ChangeBounds, whose end calls onSplashFinished. Total motion is about 1.2
        // s.
        val lowerIconSizeListener = object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                val transition = ChangeBounds()
                transition.duration = 800
                transition.addListener(moveIconListener)
                transition.interpolator = DecelerateInterpolator(1.5f)
                setConstraintsToMoveIcon(constraintLayout, animationImageView, dummyLogo)
                TransitionManager.beginDelayedTransition(constraintLayout, transition)
            }

            override fun onTransitionResume(transition: Transition) = Unit

            override fun onTransitionPause(transition: Transition) = Unit

            override fun onTransitionCancel(transition: Transition) = Unit

            override fun onTransitionStart(transition: Transition) = Unit
        }

        // First step: the logo's width and height are fixed to 300, animated over 400 ms.
        setConstraintsToLowerIconSize(constraintLayout, animationImageView)
        val transition = ChangeBounds()
        transition.duration = 400
        transition.addListener(lowerIconSizeListener)
        TransitionManager.beginDelayedTransition(constraintLayout, transition)
    }

    /**
     * Copies the layout's current constraints, changes only the icon's size to 300 by 300 pixels,
     * and writes the result back to the layout.
     */
    private fun setConstraintsToLowerIconSize(fragmentConstraints: ConstraintLayout, movingIcon: ImageView) {
        val set = ConstraintSet().apply {
            clone(fragmentConstraints)
            constrainWidth(movingIcon.id, 300)
            constrainHeight(movingIcon.id, 300)
            applyTo(fragmentConstraints)
        }
        // Clears the layout's stored constraint set after applyTo so that later clones start from
        // the children's current params.
        fragmentConstraints.setConstraintSet(null)
    }

    /**
     * Removes the icon's old constraints and pins all four of its sides to the dummy logo, so the
     * icon takes that logo's bounds.
     */
    private fun setConstraintsToMoveIcon(fragmentConstraints: ConstraintLayout, movingIcon: ImageView, dummyLogo: ImageView) {
        val set = ConstraintSet().apply {
            clone(fragmentConstraints)
            clear(movingIcon.id)
            connect(movingIcon.id, ConstraintSet.TOP, dummyLogo.id, ConstraintSet.TOP)
            connect(movingIcon.id, ConstraintSet.START, dummyLogo.id, ConstraintSet.START)
            connect(movingIcon.id, ConstraintSet.BOTTOM, dummyLogo.id, ConstraintSet.BOTTOM)
            connect(movingIcon.id, ConstraintSet.END, dummyLogo.id, ConstraintSet.END)
            constrainPercentWidth(movingIcon.id, 0.0f)
            // A width of 0 makes the icon's width follow its start and end constraints, so it
            // spans the dummy logo's width.
            constrainWidth(movingIcon.id, 0)
            applyTo(fragmentConstraints)
        }
        fragmentConstraints.setConstraintSet(null)
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        // The ViewModel is scoped to this fragment and observed with the fragment as lifecycle
        // owner.
        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        splashViewModel.canFinishAnimation.observe(this, Observer { eventListDone: Event<Unit> ->
            if (!eventListDone.markHandled()) {
                // The flag is set only when markHandled returns false. Once true, it is never
                // reset in this code.
                canFinishAnimation = true
            }
        })
    }

    override fun setupButtons() {
    }

    override fun onDestroyView() {
        val lottieAnimationView = view?.findViewById<LottieAnimationView>(ViewIds.splash_screen_animation)
        // Pauses the logo before super.onDestroyView while the view can still be found.
        lottieAnimationView?.pauseAnimation()
        super.onDestroyView()
    }

    override fun setupTobi() {
    }

    override fun onDetach() {

        // Cancels the scope and its SupervisorJob when the fragment leaves its host.
        viewScope.cancel()
        viewJob.cancel()
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a SplashListener fails fast with a RuntimeException.
        if (context is SplashListener) {
            splashListener = context
        } else {
            throw RuntimeException(context.toString() + "must implement SplashListener")
        }
    }

}
