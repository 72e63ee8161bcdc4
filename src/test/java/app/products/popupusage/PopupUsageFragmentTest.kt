package app.products.popupusage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import products.services.main.ProductsMainFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.util.components.TobiPopup

/** The usage popup over home, opened by a bucket's circle (MOD_USAGE without "myplan", as the everything-OK check's usage buttons). */
@RunWith(RobolectricTestRunner::class)
class PopupUsageFragmentTest {

    @After
    fun tearDown() = HomeSession.reset()

    private fun openPopup(msisdn: String, otp: String): HomeActivity {
        TestDevice.setUp()
        TestDevice.withoutStrings()
        TestDevice.logInOnScreen(msisdn, otp)
        val activity = TestDevice.startHome().get()
        val circles = activity.findViewById<ViewPager2>(R.id.home_buckets_pager).getChildAt(0) as RecyclerView
        HomeSession.waitFor { circles.findViewHolderForAdapterPosition(0) != null }
        circles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bucketAnimationCircleView).performClick()
        HomeSession.waitFor { (activity.findViewById<RecyclerView>(R.id.rv_my_usage_popup)?.adapter?.itemCount ?: 0) > 0 }
        TestDevice.runFor(200)
        return activity
    }

    private fun popup(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)

    @Test
    fun thePostpaidLinesPlanWithItsPriceAndItsButtonOpensThePlan() {
        val activity = openPopup("97455000002", "222222")
        assertTrue(popup(activity) is PopupUsageFragment)
        val tobi = activity.findViewById<TobiPopup>(R.id.myUsageTobiPopup)
        // the postpaid line's plan has a price: the title with the price, in the line's plan name
        assertEquals("myusage.popup.title.with.price", tobi.titleView.text.toString())
        assertEquals(View.VISIBLE, tobi.buttonView.visibility)

        tobi.buttonView.performClick()
        TestDevice.runFor(500)
        assertNull(popup(activity))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is ProductsMainFragment)
    }

    @Test
    fun thePrepaidLinesPlanHasNoPriceAndATapOutsideOnlyCloses() {
        val activity = openPopup("97455000001", "111111")
        assertEquals("myusage.popup.title", activity.findViewById<TobiPopup>(R.id.myUsageTobiPopup).titleView.text.toString())
        val home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container)

        activity.findViewById<View>(R.id.popup_usage_window_background).performClick()
        TestDevice.runFor(500)
        assertNull(popup(activity))
        assertSame(home, activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container))
    }
}
