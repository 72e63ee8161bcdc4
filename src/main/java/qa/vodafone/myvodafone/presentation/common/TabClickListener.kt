/*
 * Forwards a tap on one tab to the HorizontalTabSelectorComponent, imported here under the alias
 * HorizontalTabSelector, as a selection of this listener's fixed position; of the constructor
 * arguments, only position and selector are kept as properties.
 */
package qa.vodafone.myvodafone.presentation.common

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import qa.vodafone.myvodafone.presentation.common.HorizontalTabSelectorComponent as HorizontalTabSelector

/**
 * Click listener of a single tab built by [HorizontalTabSelector]; selects the tab at [position].
 */
class TabClickListener(
    textSize: Float,
    text: String,
    textColor: Int,
    typeface: Typeface,
    val position: Int,
    selected: Boolean,
    alpha: Float,
    val selector: HorizontalTabSelector,
    layoutParams: LinearLayout.LayoutParams,
    horizontalPadding: Int,
    verticalPadding: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        selector.selectPosition(position)
    }
}
