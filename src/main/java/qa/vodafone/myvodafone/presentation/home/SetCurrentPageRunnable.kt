/*
 * Moves the pager to page index 1 when run, only if the card list holds at least three cards.
 */
package qa.vodafone.myvodafone.presentation.home

import androidx.viewpager2.widget.ViewPager2

class SetCurrentPageRunnable(
        val pager: ViewPager2,
        sidePager: ViewPager2,
        context: HomeActivity,
        private val cardsList: ArrayList<*>) : Runnable {
    override fun run() {
        if (cardsList.size > 2) {
            pager.currentItem = 1
        }
    }

}
