package qa.vodafone.myvodafone.presentation.jallemex

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.calendar.CalendarComponent
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData

/** Usage and transaction history, started as its host would start it (it reads no extras), for the logged-in line. */
@RunWith(RobolectricTestRunner::class)
class JalleMexActivityTest {

    @After
    fun guestAgain() = TestDevice.logOut()

    private fun open(msisdn: String, otp: String): JalleMexActivity {
        TestDevice.setUp()
        TestDevice.withoutStrings()
        TestDevice.logInOnScreen(msisdn, otp)
        val activity = Robolectric.buildActivity(JalleMexActivity::class.java).setup().get()
        TestDevice.runFor(3_000)
        return activity
    }

    private fun rows(activity: JalleMexActivity, list: Int) = activity.findViewById<RecyclerView>(list).adapter!!.itemCount

    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        TestDevice.runFor(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun label(activity: JalleMexActivity, position: Int) =
        row(activity.findViewById(R.id.rvUsageHistory), position).findViewById<TextView>(R.id.lblUsageHistoryItemEventTypeLabel).text.toString()

    /** The date filter's calendar, opened and turned a month back. */
    private fun lastMonthOnTheDateFilter(activity: JalleMexActivity): CalendarComponent {
        activity.findViewById<View>(R.id.btnUsageTransactionDate).performClick()
        return activity.findViewById<CalendarComponent>(R.id.filterUsageTransactionDate).apply { findViewById<View>(R.id.btnCalendarPreviousMonth).performClick() }
    }

    private fun day(calendar: CalendarComponent, day: Int): TextView =
        listOf(R.id.calendarRow1, R.id.calendarRow2, R.id.calendarRow3, R.id.calendarRow4, R.id.calendarRow5, R.id.calendarRow6)
            .map { calendar.findViewById<ViewGroup>(it) }.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
            .first { it.text == day.toString() }

    @Test
    fun thePrepaidLinesUsageIsListedNewestFirst() {
        val activity = open("97455000001", "111111")                                     // the gateway knew no token of the app: it refused it, a new one was fetched
        assertEquals(4, rows(activity, R.id.rvUsageHistory))
        assertEquals("history.usage.data_local.title", label(activity, 0))
        assertEquals("history.usage.voice_roaming.title", label(activity, 3))

        // the top-up shortcut goes to home's router with the recharge module
        activity.findViewById<View>(R.id.btnJalleMexTopUp).performClick()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(AppModule.MOD_RECHARGE, (home.getSerializableExtra(HomeActivity.EXTRA_DEEPLINK) as Deeplink).appModule)
    }

    @Test
    fun filterSortAndSearchNarrowTheUsageList() {
        val activity = open("97455000001", "111111")
        activity.findViewById<View>(R.id.btnUsageTransactionFilter).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.filterUsageTransactionSelect).visibility)
        activity.findViewById<View>(R.id.btnUsageFilterAllCalls).performClick()        // local, international and roaming calls
        activity.findViewById<View>(R.id.btnUsageFilterApply).performClick()
        TestDevice.runFor(300)
        assertEquals(2, rows(activity, R.id.rvUsageHistory))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.filterUsageTransactionSelect).visibility)

        activity.findViewById<View>(R.id.btnUsageTransactionSort).performClick()        // by amount, highest first
        activity.findViewById<View>(R.id.rbUsageSortAmountDesc).performClick()
        activity.findViewById<View>(R.id.btnUsageSortApply).performClick()
        TestDevice.runFor(300)
        assertEquals("history.usage.voice_roaming.title", label(activity, 0))

        activity.findViewById<View>(R.id.btnUsageTransactionFilter).performClick()      // the filter off again, then a number
        activity.findViewById<View>(R.id.btnUsageFilterReset).performClick()
        activity.findViewById<View>(R.id.btnUsageFilterApply).performClick()
        activity.findViewById<View>(R.id.btnUsageTransactionSearch).performClick()
        activity.findViewById<EditText>(R.id.etUsageSearchInput).setText("9198")
        activity.findViewById<View>(R.id.btnUsageSearch).performClick()
        TestDevice.runFor(300)
        assertEquals(1, rows(activity, R.id.rvUsageHistory))
        assertEquals("history.usage.sms_international.title", label(activity, 0))
    }

    @Test
    fun aDayPickedOnTheDateFilterNarrowsTheUsageToThatDay() {
        val activity = open("97455000001", "111111")
        BackendData.usedAgain("97455000001", "U-1002", "2026-11-15 18:00:00.0")           // a local call on the 15th of last month
        val calendar = lastMonthOnTheDateFilter(activity)
        day(calendar, 15).performClick()
        calendar.findViewById<View>(R.id.btnCalendarApply).performClick()
        TestDevice.runFor(1_000)
        assertEquals(1, rows(activity, R.id.rvUsageHistory))
        assertEquals("history.usage.voice_local.title", label(activity, 0))
        assertTrue(activity.findViewById<View>(R.id.btnUsageTransactionDate).isSelected)
    }

    @Test
    fun aSecondTapClearsTheDayAndDaysOutOfRangeCannotBePicked() {
        val activity = open("97455000001", "111111")
        val calendar = lastMonthOnTheDateFilter(activity)
        day(calendar, 10).performClick()
        assertTrue(day(calendar, 10).isSelected)
        day(calendar, 10).performClick()
        assertFalse(day(calendar, 10).isSelected)

        calendar.findViewById<View>(R.id.btnCalendarNextMonth).performClick()
        calendar.findViewById<View>(R.id.btnCalendarNextMonth).performClick()           // next month: all in the future
        assertFalse(day(calendar, 1).isEnabled)
        for (i in 1..4) calendar.findViewById<View>(R.id.btnCalendarPreviousMonth).performClick()  // more than 60 days back
        assertFalse(day(calendar, 1).isEnabled)
        calendar.findViewById<View>(R.id.btnCalendarApply).performClick()                // no day: the whole usage
        TestDevice.runFor(1_000)
        assertEquals(4, rows(activity, R.id.rvUsageHistory))
    }

    @Test
    fun transactionsLoadMonthByMonthUnderTheirMonthsHeader() {
        val activity = open("97455000001", "111111")
        BackendData.expireGatewayTokens()                                                // refused: the token renewed once, the call retried
        (activity.findViewById<ViewGroup>(R.id.htJalleMexTabs)).getChildAt(1).performClick()
        TestDevice.runFor(2_000)
        val list = activity.findViewById<RecyclerView>(R.id.rvTransactionHistory)
        var clicks = 0
        while (list.adapter!!.itemCount < 2 && clicks++ < 6) {                           // the month before, while there is one
            activity.findViewById<View>(R.id.btnTransactionHistoryLoadMore).performClick()
            TestDevice.runFor(1_000)
        }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(1, list.adapter!!.getItemViewType(1))                                // last month's first row opens its month
        val lastMonth = java.time.YearMonth.now().minusMonths(1).month.name.lowercase()   // the stand-in's records move with the months
        assertEquals("history.transaction.month.$lastMonth", row(list, 1).findViewById<TextView>(R.id.lblTransactionHistoryItemDayLabel).text.toString())
    }

    @Test
    fun aPostpaidLineIsSentBack() {
        val activity = open("97455000002", "222222")
        assertTrue(activity.isFinishing)
    }
}
