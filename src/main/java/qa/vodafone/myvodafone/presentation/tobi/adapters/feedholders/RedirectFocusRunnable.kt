/*
 * Waits 500 ms on a new Handler, then runs a ScrollDownRunnable that reads this runnable's holder
 * and view.
 */
package qa.vodafone.myvodafone.presentation.tobi.adapters.feedholders

import android.os.Handler
import android.view.View

class RedirectFocusRunnable(
    val holder: PaymentMvaHolder,
    val view: View
) : Runnable
{
    override fun run()
    {
        Handler().postDelayed(ScrollDownRunnable(this), 500)
    }
}
