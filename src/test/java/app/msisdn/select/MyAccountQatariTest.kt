package app.msisdn.select

import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.myaccount.MyAccountActivity

@RunWith(RobolectricTestRunner::class)
class MyAccountQatariTest {

    @Test
    fun theNumbersUnderTheIdAreTabbedByTypeAndPickingOneSwitchesTheSession() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000002", "222222")
        val before = SessionRepositoryImpl.getInstance().getUserInfo().value
        val activity = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        TestDevice.runFor(3_000)

        val screen = activity.supportFragmentManager.findFragmentById(R.id.my_account_container)!!.requireView()
        // the postpaid line itself, its linked fixed line and prepaid line: one tab each, the fixed one shown first
        assertEquals(3, screen.findViewById<TabLayout>(R.id.tabLayoutMyAccountQatari).tabCount)
        val numbers = screen.findViewById<RecyclerView>(R.id.rv_my_account_qatari)
        assertEquals(1, numbers.adapter!!.itemCount)
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayoutMyAccountQatari)
        tabs.getTabAt(1)!!.view.performClick()   // the postpaid tab, then the fixed one again: postpaid stays pickable
        tabs.getTabAt(0)!!.view.performClick()
        assertTrue(tabs.getTabAt(1)!!.view.isClickable)
        TestDevice.runFor(500)

        numbers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestDevice.runFor(3_000)

        // the picked line's profile is fetched into the session and the screen closes
        assertNotSame(before, SessionRepositoryImpl.getInstance().getUserInfo().value)
        assertEquals("44000005", SessionRepositoryImpl.getInstance().getUserInfo().value!!.msisdn)
        assertEquals("97455000002", SessionRepositoryImpl.getInstance().getUserInfo().value!!.primaryMsisdn)
        assertTrue(activity.isFinishing)
    }
}
