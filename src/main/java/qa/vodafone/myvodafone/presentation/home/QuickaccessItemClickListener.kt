/*
 * Expands a quick-access menu grid when its label is tapped by setting the grid's height to the
 * section's stored total height and hiding the label.
 */
package qa.vodafone.myvodafone.presentation.home

import android.view.View
import android.widget.GridView
import android.widget.TextView
import qa.vodafone.myvodafone.data.models.UserMenuSectionResource

class QuickaccessItemClickListener(
        menuList: MutableList<UserMenuSectionResource>,
        total: Int,
        private val iv: GridView,
        divider: TextView,
        separator: View,
        private val titleTv: TextView,
        menuHeight: Int,
        private val section: UserMenuSectionResource,
        context: HomeActivity,
        userMenuItems: List<*>,
        itemHeight: Float) : View.OnClickListener {

    // Expands the grid to the full menu height and hides the expand label.
    override fun onClick(view: View?) {
        var lp = iv.layoutParams
        lp.height = section.menuTotalHeight
        // Writing the params back makes the GridView request a new layout, so the new height takes
        // effect.
        iv.layoutParams = lp
        titleTv.visibility = View.GONE
    }

}
