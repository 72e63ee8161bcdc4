package qa.vodafone.myvodafone.presentation.common.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** The date-picking calendar in an activity of the app: pick a day of last month and apply it; the rules of the days. */
@RunWith(RobolectricTestRunner::class)
class CalendarComponentTest {

    private fun open(): CalendarComponent {
        TestDevice.setUp()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return CalendarComponent(activity, null).also { activity.addContentView(it, ViewGroup.LayoutParams(-1, -1)) }
    }

    private fun day(calendar: CalendarComponent, day: Int): TextView =
        (1..6).map { calendar.findViewById<ViewGroup>(rowId(it)) }.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
            .first { it.text == day.toString() }

    private fun rowId(i: Int) = listOf(R.id.calendarRow1, R.id.calendarRow2, R.id.calendarRow3, R.id.calendarRow4, R.id.calendarRow5, R.id.calendarRow6)[i - 1]

    @Test
    fun aDayOfLastMonthIsPickedAndApplied() {
        val calendar = open()
        var applied: Calendar? = null
        calendar.viewModel.applyClick.observeForever { applied = it.peekContent() }
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }

        calendar.findViewById<View>(R.id.btnCalendarPreviousMonth).performClick()
        assertEquals("history.date.month." + java.text.SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(lastMonth.time).lowercase(),
            calendar.findViewById<TextView>(R.id.lblCalendarCurrentMonth).text.toString())
        day(calendar, 15).performClick()
        calendar.findViewById<View>(R.id.btnCalendarApply).performClick()

        assertEquals(15, applied!!.get(Calendar.DAY_OF_MONTH))
        assertEquals(lastMonth.get(Calendar.MONTH), applied!!.get(Calendar.MONTH))
        assertEquals(lastMonth.get(Calendar.YEAR), applied!!.get(Calendar.YEAR))
    }

    @Test
    fun aSecondTapClearsTheDayAndDaysOutOfRangeCannotBePicked() {
        val calendar = open()
        var applied: Calendar? = Calendar.getInstance()
        calendar.viewModel.applyClick.observeForever { applied = it.peekContent() }

        calendar.findViewById<View>(R.id.btnCalendarPreviousMonth).performClick()
        day(calendar, 10).performClick()
        assertEquals(true, day(calendar, 10).isSelected)
        day(calendar, 10).performClick()
        assertFalse(day(calendar, 10).isSelected)
        calendar.findViewById<View>(R.id.btnCalendarApply).performClick()
        assertNull(applied)

        calendar.findViewById<View>(R.id.btnCalendarNextMonth).performClick()
        calendar.findViewById<View>(R.id.btnCalendarNextMonth).performClick()   // next month: all in the future
        assertFalse(day(calendar, 1).isEnabled)
        for (i in 1..4) calendar.findViewById<View>(R.id.btnCalendarPreviousMonth).performClick()  // more than 60 days back
        assertFalse(day(calendar, 1).isEnabled)
    }
}
