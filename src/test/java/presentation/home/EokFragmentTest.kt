package presentation.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.bill.BillParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.BillActivity
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData
import java.text.SimpleDateFormat
import java.util.TimeZone

/** The everything-OK check, shown over home in HomeActivity (its EokNavigator) once the start has run. */
@RunWith(RobolectricTestRunner::class)
class EokFragmentTest {

    // the launcher's home, which loads the line's dashboard at the end of its start; the check placed over it
    // (nothing in the tree opens it: README)
    private fun homeWithEok(loaded: (SessionRepositoryImpl) -> Boolean = { it.getDashboard().value?.creditBalance != null }): HomeActivity {
        val activity = TestDevice.startHome().get()
        HomeSession.waitFor(10_000) { loaded(SessionRepositoryImpl.getInstance()) }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.home_fragment_container, EokFragment.newInstance()).commitNow()
        TestDevice.runFor(3_000)
        return activity
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rows of the resume's [list] of checks, laid out. */
    private fun HomeActivity.rows(list: Int): List<View> {
        val checks = findViewById<RecyclerView>(list)
        checks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        checks.layout(0, 0, 1080, checks.measuredHeight)
        return (0 until checks.adapter!!.itemCount).map { checks.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Each check's warning on the resume's [list], or null where it is OK. */
    private fun HomeActivity.warnings(list: Int) =
        rows(list).map { row -> row.findViewById<TextView>(R.id.lbl_eok_warning_amount).takeIf { it.visibility == View.VISIBLE }?.text?.toString() }

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun aPrepaidLineWithFlexAndCreditLeftIsCheckedOkAndTheCheckCloses() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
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
    fun lowFlexAndALowBalanceAreWarnedOfAndTheBalancesButtonOpensTheRecharge() {
        TestDevice.setUp()
        BackendData.bucket("97455000001", "F1", 15.0)                                             // below 20 units
        BackendData.credit("97455000001", 5.0)                                                    // below 10 QAR
        HomeSession.logInPrepaid()
        val activity = homeWithEok()
        assertEquals(listOf("Only 15 flex units left", "Only 5 QAR left"), activity.warnings(R.id.recycler_view_eok_account))

        activity.rows(R.id.recycler_view_eok_account)[1].findViewById<View>(R.id.btn_eok_warning).performClick()   // the balance's button
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BillActivity::class.java.name, started.component!!.className)
        assertEquals(BillJourneyType.RECHARGE, (started.getSerializableExtra("parameters") as BillParameters).journeyType)
    }

    @Test
    fun aPostpaidLineIsWarnedOfABillDueSoonOfUsageOutsideItsBundleAndOfFewMinutes() {
        TestDevice.setUp()
        val dueBy = System.currentTimeMillis() + 24 * 3600 * 1000L                               // within the two days looked ahead
        BackendData.billDueBy("97455000002", dueBy)
        BackendData.bucket("97455000002", "C2I", 5.0)                                             // below 10 minutes
        TestDevice.logInOnScreen("97455000002", "222222")
        val activity = homeWithEok { it.getUserBillingInfo().value?.dueBy == dueBy && it.getDashboard().value?.calls != null }

        val due = SimpleDateFormat("dd/MM/yy").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(dueBy)
        assertEquals(listOf("Pay at least 50 QAR by $due", "80.25 QAR used outside your bundle"), activity.warnings(R.id.recycler_view_eok_billing))
        assertEquals(listOf(null, "Only 5 minutes left"), activity.warnings(R.id.recycler_view_eok_account))   // data, calls
    }

    @Test
    fun aGuestGetsNoCheck() {
        TestDevice.setUp()
        HomeSession.logOut()
        TestDevice.onWifi()
        val activity = homeWithEok()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) !is EokFragment)
    }
}
