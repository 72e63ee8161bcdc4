/*
 * Animates the top margin of the slider's vBtnCenterAnchor view from its current value to a target
 * over 250 ms. run() builds and starts the ValueAnimator, and the nested listener writes each
 * frame's value back onto the view.
 */
package app.syrerex.listener

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import qa.vodafone.myvodafone.R.id as ViewIds
import kotlin.math.roundToInt
import qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider

class FlexSliderMarginAnimator(
    private val slider: SyreRexSlider,
    private val targetMarginDp: Float
) : Runnable {
    override fun run() {
        // The start value is read when run() executes, so the animation begins wherever the anchor
        // sits now, or at 0 if its params carry no margins.
        val startMargin = (slider.findViewById<ConstraintLayout>(ViewIds.vBtnCenterAnchor).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // The target is rounded for the Int animator, e.g. 12.6 becomes 13.
        val endMargin = targetMarginDp.roundToInt()
        ValueAnimator.ofInt(startMargin, endMargin).apply {
            duration = 250  // Animation duration in milliseconds
            addUpdateListener(MarginUpdateListener(slider))
            start()
        }
    }

    private class MarginUpdateListener(private val slider: SyreRexSlider) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val margin = animation.animatedValue as Int
            val layoutParams = slider.findViewById<ConstraintLayout>(ViewIds.vBtnCenterAnchor).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = margin
            // Assigning the params back makes the view lay itself out again with the new margin.
            slider.findViewById<ConstraintLayout>(ViewIds.vBtnCenterAnchor).layoutParams = layoutParams
        }
    }
}
