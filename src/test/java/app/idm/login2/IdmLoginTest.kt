package app.idm.login2

import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.bill.breakdown.BillBreakdownFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.home.HomeSession
import presentation.home.HomeViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.idm.login.IdmLoginActivity

/**
 * The IDM popup and login as a sensitive item asks for them: the postpaid line 97455000002 (IDM user sara@example.qa)
 * logged in on the login screen opens its bill from home's quick access and downloads it without an IDM session.
 */
@RunWith(RobolectricTestRunner::class)
class IdmLoginTest {

    companion object {
        /** From the launcher, the line's bill (home's quick-access item) and its download: the IDM popup over the bill. */
        fun popupOverTheBill(): BillActivity {
            TestDevice.logInOnScreen("97455000002", "222222")
            val home = TestDevice.startHome().get()
            HomeSession.waitFor { ViewModelProviders.of(home).get(HomeViewModel::class.java).uiStateLive.value?.checkBill == true }
            val grid = home.findViewById<GridView>(R.id.home_quick_access_grid)
            grid.performItemClick(null, (0 until grid.adapter.count).first { grid.adapter.getItem(it) == "quick.bill" }, 0)
            val opened = generateSequence { shadowOf(home).nextStartedActivity }.toList().first { it.component?.className == BillActivity::class.java.name }
            val bill = Robolectric.buildActivity(BillActivity::class.java, opened).setup().get()
            TestDevice.runFor(3_000)
            (bill.supportFragmentManager.findFragmentById(R.id.container) as BillBreakdownFragment).requireView()
                .findViewById<View>(R.id.btn_billbreakdown_download_bill).performClick()
            TestDevice.runFor(500)
            return bill
        }

        fun popup(bill: BillActivity): View = bill.supportFragmentManager.findFragmentById(R.id.idm_fragment)!!.requireView()

        /** The popup's "log in now": the IDM login it starts, with the user's e-mail filled in. */
        fun loginScreen(bill: BillActivity): IdmLoginActivity {
            popup(bill).findViewById<View>(R.id.idmPopupLoginButton).performClick()
            val login = Robolectric.buildActivity(IdmLoginActivity::class.java, shadowOf(bill).nextStartedActivity).setup().get()
            TestDevice.runFor(3_000)
            assertEquals("sara@example.qa", login.findViewById<EditText>(R.id.idmLoginEmailEdit).text.toString())
            return login
        }
    }

    @Before
    fun setUp() {
        TestDevice.setUp()
    }

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun aWrongPasswordShowsTheLoginsFailure() {
        val login = loginScreen(popupOverTheBill())
        login.findViewById<EditText>(R.id.idmLoginPasswordEdit).setText("sara#2025")
        login.findViewById<View>(R.id.idmLoginButton).performClick()
        TestDevice.runFor(3_000)

        assertEquals("Wrong e-mail or password.", login.findViewById<TextView>(R.id.idmLoginError).text.toString())
        assertFalse(login.isFinishing)
    }
}
