package products.services.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tutorial.slides.TutorialFragmentOne
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** Products and services, opened from the dashboard's My plan card (MOD_USAGE "myplan"): the line's plan rows. */
@RunWith(RobolectricTestRunner::class)
class ProductsMainFragmentTest {

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun theMyPlanCardOpensThePlanWithWhatIsLeftOfIt() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne }

        activity.openDeeplink(Deeplink(AppModule.MOD_USAGE, additionalParameter = "myplan"))
        HomeSession.waitFor { (activity.findViewById<RecyclerView>(R.id.rv_products_plan)?.adapter?.itemCount ?: 0) > 0 }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is ProductsMainFragment)
        assertTrue(activity.findViewById<TextView>(R.id.lbl_products_plan_name).text.isNotEmpty())
    }
}
