/*
 * Routes a tap on the plan card to the home activity as a deeplink into the usage module with the
 * "myplan" target, whatever view was tapped.
 */
package qa.vodafone.myvodafone.presentation.home

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink

class MyPlanClickListener(
        pager: ViewPager2,
        val context: HomeActivity,
        cardsList: ArrayList<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        context.openDeeplink(Deeplink(AppModule.MOD_USAGE, null, null, "myplan"))
    }
}
