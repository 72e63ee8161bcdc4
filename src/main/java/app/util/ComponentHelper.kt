/*
 * Drives a TabLayout as page-indicator dots for a horizontal RecyclerView. The setup call works
 * out how many screen-wide pages the items fill, hides the dots when everything fits on one page,
 * and otherwise adds tabs and installs a scroll listener. The listener turns the current scroll
 * offset into a percentage and selects the tab whose percentage band contains it.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabItem
import com.google.android.material.tabs.TabLayout

object ComponentHelper {

    @SuppressLint("NewApi")
    fun addDotScrollOnHorizontalRecyclerView(
        itemWidth: Int,
        itemListSize: Int,
        activity: Activity,
        recyclerView: RecyclerView,
        tabLayout: TabLayout
    ) {
        val screenWidth = ScreenUtils().getScreenWidth(activity)
        // Integer division: a 1080-pixel screen with 300-pixel items gives 3 items per page; an
        // itemWidth of zero throws.
        val itemsVisiblePerPage = screenWidth / itemWidth

        val isRTL = activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        if (itemListSize <= itemsVisiblePerPage) {
            tabLayout.visibility = View.INVISIBLE
        } else {
            // Rounds up to whole pages: 10 items at 3 per page gives 3.33, so 4 pages.
            val pagesCount = itemListSize / (itemsVisiblePerPage).toDouble()
            var pages = pagesCount.toInt()
            if (pagesCount > pages) {
                pages++
            }

            //Add tabs
            if (pages > 2) {
                // Adds pages minus two tabs (two for 4 pages), so the layout needs two tabs
                // already present for the count to match the pages.
                for (i in 2 until pages) {
                    tabLayout.addView(TabItem(activity))
                }
            }
            tabLayout.visibility = View.VISIBLE

            // Each page owns an integer percentage band: 4 pages give a step of 25, so bands end
            // at 25, 50, 75 and 100.
            val percent = 100 / pages

            recyclerView.setOnScrollChangeListener(DotScrollListener(recyclerView, isRTL, pages, percent, tabLayout))
        }
    }

    internal class DotScrollListener(val recyclerView: RecyclerView, val isRTL: Boolean, val pages: Int, val step: Int, val tabLayout: TabLayout) : View.OnScrollChangeListener {

        override fun onScrollChange(
            v: View?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            val scrollerPosition = recyclerView.computeHorizontalScrollOffset()
            val scrollerExtent = recyclerView.computeHorizontalScrollExtent()
            val scrollerRange = recyclerView.computeHorizontalScrollRange()

            if (isRTL) {
                val currentPage =
                    100 - (scrollerPosition * 100.toDouble() / (scrollerRange - scrollerExtent).toFloat()).toInt()
                for (i in 1..pages) {
                    if (currentPage <= step * i) {
                        tabLayout.getTabAt(i - 1)?.select()
                        break
                    }
                }
            } else {
                val currentPage =
                    (scrollerPosition * 100.toDouble() / (scrollerRange - scrollerExtent).toFloat()).toInt()
                for (i in 1..pages) {
                    // The first band whose upper bound reaches the percentage wins: 60 with step
                    // 25 selects tab index 2.
                    if (currentPage <= step * i) {
                        tabLayout.getTabAt(i - 1)?.select()
                        "${currentPage} - ${step * i}"
                        break
                    }
                }
            }
        }

    }
}
