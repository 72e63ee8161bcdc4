package app.splash

import android.animation.Animator
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieAnimationView
import qa.vodafone.myvodafone.R

class SetupAnimatorListener(
        private val splashFragment: SplashFragment,
        private val loadingView: LottieAnimationView?,
        private val updateListener: ValueAnimator.AnimatorUpdateListener,
        private val loopView: LottieAnimationView?
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
        // switch the loading view to the looping animation and start the loop view once it ends
        loadingView?.apply {
            removeAllAnimatorListeners()
            speed = 1f
            repeatCount = 0
            setAnimation(R.raw.latest_circle_loading_loop)
            removeAllUpdateListeners()
            removeUpdateListener(updateListener)
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) { }

                override fun onAnimationEnd(animation: Animator?) {
                    loopView?.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator?) { }

                override fun onAnimationStart(animation: Animator?) { }

            })
            resumeAnimation()
            playAnimation()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        splashFragment.splashListener.onSplashAnimationStarted()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (splashFragment.canFinishAnimation) {
            loadingView?.cancelAnimation()
            splashFragment.splashListener.onSplashFinished()
        } else {
            loadingView?.playAnimation()
        }
    }
}
