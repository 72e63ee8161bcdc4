/*
 * When run, sets up a horizontal tab selector with the add-on tab styling, plus container sizing
 * and a 16dp horizontal tab margin. It preselects the view model's selected tab position, and the
 * build call comes last.
 */
package products.services.main

import android.graphics.Typeface
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.HorizontalTabSelectorComponent as HorizontalTabSelector

class RenderTabsRunnable(private val selector: HorizontalTabSelector, private val fragment: ProductsMainFragment, private val list: List<String>) : Runnable {
    override fun run() {
        selector.setupTabValues(list)
        selector.setTabTextSize(18f)
        selector.setSelectedTextSize(18f)
        selector.setSelectedTextStyle(Typeface.BOLD)
        selector.setTabTextColor(R.color.mva_gray_very_dark)
        selector.setSelectedTextColor(R.color.mva_gray_very_dark)
        // dp values are converted to pixels with the fragment's screen density
        selector.setTabHeight((48 * fragment.density).toInt())
        selector.setContainersSize(true)
        // At density 2.0 the margin is 32 pixels and the height 96; toInt drops any fraction, so
        // 1.33 gives 21.
        selector.setTabHorizontalMargin((16 * fragment.density).toInt())
        selector.setPreSelectedPos(fragment.viewModel.getSelectedTabPosition())
        selector.build()
    }

}
