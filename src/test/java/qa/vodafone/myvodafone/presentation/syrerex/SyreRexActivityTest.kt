package qa.vodafone.myvodafone.presentation.syrerex

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.data.models.SyreRexActivateRequest
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.syrerex.adapter.SyreRexSlider

/** Flex allocation, started as its host starts it: the line's combos on two sliders, a new split chosen and activated. */
@RunWith(RobolectricTestRunner::class)
class SyreRexActivityTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun open(): SyreRexActivity {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        val activity = Robolectric.buildActivity(SyreRexActivity::class.java).setup().get()
        TestDevice.runFor(2000)
        return activity
    }

    private fun selected(slider: SyreRexSlider) = slider.findViewById<TextView>(R.id.tvSelectedValueTitle).text.toString()

    @Test
    fun aNewSplitIsChosenOnTheSliderAndActivated() {
        val activity = open()
        val data = activity.findViewById<SyreRexSlider>(R.id.slider_2)
        val minutes = activity.findViewById<SyreRexSlider>(R.id.slider_1)
        val submit = activity.findViewById<Button>(R.id.btn_flex_submit)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_sliders_card).visibility)
        assertTrue(selected(data).startsWith("10 "))          // the current combo FA-1: 10 GB + 100 min
        assertFalse(submit.isEnabled)

        data.onSliderReleased(19.2f)                          // the thumb let go near 20 GB: it snaps there, its pair is 50 min
        TestDevice.runFor(500)
        assertTrue(selected(data).startsWith("20 "))
        assertTrue(selected(minutes).startsWith("50 "))
        assertTrue(submit.isEnabled)

        submit.performClick()                                  // the confirmation overlay, then its button
        TestDevice.runFor(1000)
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(2000)

        val status = runBlocking { AppNetworkClient.instance.getClient().getSyreRexStatus().await() }
        assertEquals(1, status.remainingCount)
        val bundles = runBlocking { AppNetworkClient.instance.getClient().getSyreRexBundles().await() }
        assertEquals("NO_ACTION", bundles.first { it.id == "FA-2" }.status)
    }

    @Test
    fun withNoChangeLeftTheCurrentSplitIsShownAndALineWithoutFlexGetsTheRetryError() {
        open()
        runBlocking {                                          // both changes of the cycle used: FA-3 is now the current combo
            val client = AppNetworkClient.instance.getClient()
            client.activateSyreRex(SyreRexActivateRequest("FA-2", "flex.combo.20gb.50min")).await()
            client.activateSyreRex(SyreRexActivateRequest("FA-3", "flex.combo.5gb.200min")).await()
        }
        val used = Robolectric.buildActivity(SyreRexActivity::class.java).setup().get()
        TestDevice.runFor(2000)
        assertEquals(View.VISIBLE, used.findViewById<View>(R.id.cl_max_buckets).visibility)
        assertEquals("5unit.gb", used.findViewById<TextView>(R.id.vw_data_value).text.toString())
        assertEquals(View.GONE, used.findViewById<View>(R.id.cl_sliders_card).visibility)

        HomeSession.logOut()                                              // then a postpaid line with no flex allocation
        TestDevice.logInOnScreen("97455000002", "222222")
        val notEligible = Robolectric.buildActivity(SyreRexActivity::class.java).setup().get()
        TestDevice.runFor(2000)
        assertEquals(View.VISIBLE, notEligible.findViewById<View>(R.id.lbl_error).visibility)
        assertEquals(View.VISIBLE, notEligible.findViewById<View>(R.id.ic_error).visibility)
        assertEquals(View.GONE, notEligible.findViewById<View>(R.id.btn_flex_submit).visibility)
    }
}
