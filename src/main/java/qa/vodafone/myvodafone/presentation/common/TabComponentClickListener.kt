package qa.vodafone.myvodafone.presentation.common

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout

/**
 * Click listener of a single tab built by [HorizontalTabSelectorComponent]; selects the tab at [position].
 */
class TabComponentClickListener(
    textSize: Float,
    text: String,
    textColor: Int,
    typeface: Typeface,
    val position: Int,
    selected: Boolean,
    alpha: Float,
    layoutParams: LinearLayout.LayoutParams,
    val component: HorizontalTabSelectorComponent,
    horizontalPadding: Int,
    verticalPadding: Int,
    margin: Int
) : View.OnClickListener {

    /**
     * A click forwards only this tab's index; everything else about selecting the tab is left to
     * selectPosition on the component.
     */
    override fun onClick(view: View) {
        component.selectPosition(position)
    }
}
