package presentation.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bill.BillParameters
import app.tutorial.slides.TutorialFragmentOne
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** The everything-OK check, shown over home in HomeActivity (its EokNavigator) once the start has run. */
@RunWith(RobolectricTestRunner::class)
class EokFragmentTest {

    private fun homeWithEok(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.home_fragment_container, EokFragment.newInstance()).commitNow()
        TestDevice.runFor(3_000)
        return activity
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun aPrepaidLineWithFlexAndCreditLeftIsCheckedOkAndTheCheckCloses() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        HomeSession.storeDashboard()
        val activity = homeWithEok()

        // the account's checks, in the order the check lists them: the header, flex, balance
        assertEquals("eok.buckets.account", activity.text(R.id.lbl_eok_check_1))
        assertEquals("eok.buckets.flex", activity.text(R.id.lbl_eok_check_2))
        assertEquals("eok.buckets.balance", activity.text(R.id.lbl_eok_check_3))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lbl_eok_check_4).visibility)
        assertEquals("eok.check.line_3.ok", activity.text(R.id.lbl_eok_checking_everything_ok))

        activity.findViewById<ImageView>(R.id.btn_cancel_eok).performClick()
        TestDevice.runFor(500)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container))
    }

    @Test
    fun aChecksButtonOpensItsJourney() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        HomeSession.storeDashboard()
        val activity = homeWithEok()
        val eok = activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) as EokFragment

        ViewModelProviders.of(eok).get(EokViewModel::class.java).gotoDeeplink(AppModule.MOD_RECHARGE.name)   // the balance's button
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BillActivity::class.java.name, started.component!!.className)
        assertEquals(BillJourneyType.RECHARGE, (started.getSerializableExtra("parameters") as BillParameters).journeyType)
    }

    @Test
    fun aGuestGetsNoCheck() {
        TestDevice.setUp()
        HomeSession.logOut()
        val activity = homeWithEok()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) !is EokFragment)
    }
}
