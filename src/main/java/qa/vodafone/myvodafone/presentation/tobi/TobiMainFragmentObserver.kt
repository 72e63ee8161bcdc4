/*
 * Plays a slide-down animation on the fragment's container when a one-shot Unit event arrives,
 * then hides the container. onChanged loads the slide_to_bottom animation, attaches the nested
 * AnimationListener, and starts the animation on the container. The listener holds a
 * back-reference to this observer, so it reaches the same fragment and sets its container to GONE
 * when the animation ends.
 */
package qa.vodafone.myvodafone.presentation.tobi

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import qa.vodafone.myvodafone.R
import app.util.Event

class TobiMainFragmentObserver(private val fragment: TobiMainFragment) : Observer<Event<Unit>> {
    override fun onChanged(it: Event<Unit>) {
        // The animation runs only when markHandled() returns false.
        if (!it.markHandled()) {
            val animation = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_to_bottom)
            animation.setAnimationListener(
                AnimationListener(
                    this
                )
            )
            val fragmentContainer = fragment.fragmentContainer
            // With no container, nothing is started, so the listener never fires and nothing gets
            // hidden.
            if (fragmentContainer != null) {
                fragmentContainer.startAnimation(animation)
            }
        }
    }

    // Hides the fragment container once the slide-out animation has finished.
    internal class AnimationListener(private val observer: TobiMainFragmentObserver) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            val fragmentContainer = observer.fragment.fragmentContainer
            fragmentContainer?.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation) {
        }
    }
}
