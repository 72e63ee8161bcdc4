/*
 * Keeps the fragment's Tobi element in step with the layout of one view group. On each global
 * layout pass it does one of two things. If the view model reports the Tobi fragment hidden, it
 * removes the fragment's stored layout and scroll observers. Otherwise it passes the group's
 * current and bottom heights to the fragment. While the shared shouldSetup flag is true, it also
 * tells the view model once whether the content is taller than the visible area. Any failure is
 * reported with the join point and then rethrown.
 */
package app.base.ui

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.core.ErrorReporter
import java.util.concurrent.atomic.AtomicReference
import org.aspectj.runtime.reflect.Factory

    class TobiGlobalLayoutListener(
        private val viewGroup: ViewGroup,
        private val shouldSetup: AtomicReference<Boolean?>,
        private val fragment: BaseFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        companion object {
            private val factory = Factory("BaseFragment.kt", TobiGlobalLayoutListener::class.java)
            private val onGlobalLayoutJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onGlobalLayout", "qa.vodafone.myvodafone.presentation.common.BaseFragment\$setupTobiOnScroll\$\$inlined\$let\$lambda\$1", "", "", "", "void"), 91)
        }

        override fun onGlobalLayout() { val joinPoint = Factory.makeJP(onGlobalLayoutJoinPoint, this, this)
            try {
                if (fragment.baseActivityViewModel?.tobiFragmentIsHidden == true) {
                    // This unregisters the observers held in the fragment's globalObserver and
                    // scrollObserver fields, so callbacks stop only for those stored instances.
                    viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(fragment.globalObserver)
                    viewGroup.viewTreeObserver.removeOnScrollChangedListener(fragment.scrollObserver)
                } else {
                    fragment.setupTobiOnLayoutChange(fragment.currentHeight(viewGroup), fragment.bottomHeight(viewGroup))
                    // A null or false flag skips the overflow check, so it runs only until it
                    // succeeds once.
                    if (shouldSetup.get() == true) {
                        // Each branch reports whether the content is taller than the visible area
                        if (viewGroup is ScrollView) {
                            fragment.viewGroup = viewGroup
                            // The ScrollView case requires at least one child; for example, a 1200
                            // child plus 16 and 16 margins against a 1000 height gives 1232 >
                            // 1000, which is true.
                            fragment.baseActivityViewModel?.makeTobiInvisible(viewGroup.getChildAt(0).height + ((viewGroup.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((viewGroup.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) > viewGroup.height)
                        } else if (viewGroup is RecyclerView && viewGroup.height != 0) {
                            fragment.viewGroup = viewGroup
                            // A zero height means the view is not measured yet, so the check is
                            // deferred.
                            fragment.baseActivityViewModel?.makeTobiInvisible(viewGroup.computeVerticalScrollRange() > viewGroup.height)
                        } else if (viewGroup is NestedScrollView && viewGroup.height != 0) {
                            fragment.viewGroup = viewGroup
                            fragment.baseActivityViewModel?.makeTobiInvisible(viewGroup.computeVerticalScrollRange() > viewGroup.height)
                        } else
                            return
                        // Execution reaches this only after a supported, measured container was
                        // handled; the early return keeps the flag set so later passes retry.
                        shouldSetup.set(false)
                    }
                }
            } catch (e: Throwable) {
                ErrorReporter.aspectOf().reportError(joinPoint, e)
                // The error is rethrown after reporting so the caller still sees the failure.
                throw e
            }
        }
    }
