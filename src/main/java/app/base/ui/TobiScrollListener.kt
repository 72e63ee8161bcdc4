/*
 * On every scroll change of the watched view group, it recomputes the current and bottom heights
 * through the fragment and passes them to setupTobiOnLayoutChange. This is the same update the
 * layout listener makes, without the hidden check or the one-time overflow check. Exceptions are
 * reported with this method's join point and then rethrown.
 */
package app.base.ui

import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.core.ErrorReporter
import org.aspectj.runtime.reflect.Factory

    class TobiScrollListener(
        private val viewGroup: ViewGroup,
        private val fragment: BaseFragment
    ) : ViewTreeObserver.OnScrollChangedListener {

        companion object {
            private val factory = Factory("BaseFragment.kt", TobiScrollListener::class.java)
            private val onScrollChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onScrollChanged", "qa.vodafone.myvodafone.presentation.common.BaseFragment\$setupTobiOnScroll\$\$inlined\$let\$lambda\$2", "", "", "", "void"), 123)
        }

        override fun onScrollChanged() { val joinPoint = Factory.makeJP(onScrollChangedJoinPoint, this, this)
            try {
                fragment.setupTobiOnLayoutChange(fragment.currentHeight(viewGroup), fragment.bottomHeight(viewGroup))
            } catch (e: Throwable) {
                ErrorReporter.aspectOf().reportError(joinPoint, e)
                throw e
            }
        }
    }
