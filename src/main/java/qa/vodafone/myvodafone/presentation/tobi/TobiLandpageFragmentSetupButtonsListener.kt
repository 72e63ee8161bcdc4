package qa.vodafone.myvodafone.presentation.tobi

import android.view.View

/**
 * Click listener that does nothing.
 */
internal object TobiLandpageFragmentSetupButtonsListener : View.OnClickListener {
    /**
     * A view given this listener becomes clickable, yet clicks do nothing.
     */
    override fun onClick(v: View)
            = Unit
}
