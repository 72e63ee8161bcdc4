/*
 * After an attached animation ends, posts to the view so its progress background width animates
 * 300 ms later.
 */
package qa.vodafone.myvodafone.presentation.shake

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ShakeEndListener(private val view : ShakeView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.postDelayed({
            view.animateProgressBgWidth()
        }, 300)
    }
}
