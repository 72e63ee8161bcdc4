/*
 * Moves focus downward from the parent's view, then asks the holder's view model, if present, to
 * scroll the recycler down.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.view.View

class ScrollDownRunnable(private val parent: RedirectFocusRunnable) : Runnable
{
    override fun run()
    {
        parent.view.requestFocus(View.FOCUS_DOWN)
        parent.holder.viewModel?.scrollDownRecycler()
    }
}
