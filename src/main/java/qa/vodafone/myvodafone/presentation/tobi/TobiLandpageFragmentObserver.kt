/*
 * Mirrors each boolean event onto the visibility of the quick help conversation layout. The change
 * is posted to that layout, so it runs later on the layout's message queue rather than inside
 * onChanged.
 */
package qa.vodafone.myvodafone.presentation.tobi

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import qa.vodafone.myvodafone.R
import app.util.Event

/**
 * Shows or hides the quick help conversation section when an event arrives.
 */
internal class TobiLandpageFragmentObserver<T>(private val tobiLandpageFragment: qa.vodafone.myvodafone.presentation.tobi.TobiLandpageFragment) : Observer<Event<Boolean>> {
    override fun onChanged(it: Event<Boolean>) {
        tobiLandpageFragment.requireView().findViewById<ConstraintLayout>(R.id.cltobiQuickHelpMyConversation).post(
            MyConversationLoadingRunnable(it)
        )

    }

    inner class MyConversationLoadingRunnable(private val it: Event<Boolean>) : Runnable {
        override fun run() {
            // The fragment's view is looked up again when this runs, and requireView throws if the
            // view is gone by then.
            tobiLandpageFragment.requireView().findViewById<ConstraintLayout>(R.id.cltobiQuickHelpMyConversation).isVisible = it.peekContent()
        }
    }
}
