/*
 * Builds a month calendar view that inflates its layout into itself, fills its labels from the
 * AppConfig string map, and keeps date state in a CalendarViewModel. The init block wires the
 * navigation and action buttons to listener objects that receive this component. It also observes
 * the view model's changeMonth data through a VisibleMonthObserver and hands the same view model
 * to all six CalendarRowComponent rows. The public methods pass minimum dates, resets and an
 * initial selected date to the view model. setupCalendar and setupMonthTitle redraw the rows and
 * the title for a given month and year.
 */
package qa.vodafone.myvodafone.presentation.common.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.calendar.ui.ApplyClickListener
import app.calendar.ui.CalendarViewModel
import app.calendar.ui.CancelClickListener
import app.calendar.ui.ClearClickListener
import app.calendar.ui.NextMonthClickListener
import app.calendar.ui.PreviousMonthClickListener
import app.calendar.ui.VisibleMonthObserver
import qa.vodafone.myvodafone.R
import app.util.AppConfig
import app.core.strings.getValueOrKey
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarComponent(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs) {

    /**
     * Created on first access, which happens in setupObservers during init. The context must be a
     * ViewModelStoreOwner or the cast throws, and the instance comes from that owner's store, so
     * components under the same owner share one CalendarViewModel.
     */
    val viewModel by lazy {
        with(context as ViewModelStoreOwner) {
            val factory = ViewModelProvider(this)
            factory.get(CalendarViewModel::class.java)
        }
    }

    var stringRes: Map<String, String> = AppConfig.getStrings()

    /**
     * English month names are used only to build string keys, so the device locale never changes
     * the key that is looked up.
     */
    private val monthFormatter = SimpleDateFormat("MMMM",
        Locale.ENGLISH
    )

    val view: View = with(context as Context) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_calendar, this@CalendarComponent, true)
    }

    private val rowComponents: List<CalendarRowComponent> = listOf(
            view.findViewById(R.id.calendarRow1),
            view.findViewById(R.id.calendarRow2),
            view.findViewById(R.id.calendarRow3),
            view.findViewById(R.id.calendarRow4),
            view.findViewById(R.id.calendarRow5),
            view.findViewById(R.id.calendarRow6)
    )

    /**
     * view and rowComponents are declared above this block, and Kotlin runs initializers and init
     * blocks in declaration order. Moving init above them would make the setup calls read unset
     * fields.
     */
    init {
        setupStrings()
        setupButtons()
        setupObservers()
        setupRowViewModel()
        resetCalendar()
    }

    fun setupMonthTitle(month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        // The day is set to 1 before the month because a lenient Calendar rolls over: on 31
        // January, setting month 1 without this would land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, month)
        // Example: month 0 formats as January and becomes the key history.date.month.january. year
        // is never set on the calendar and only reaches getValueOrKey as an extra argument.
        val monthTxt = monthFormatter.format(calendar.time).toLowerCase(Locale.ENGLISH)
        view.findViewById<TextView>(R.id.lblCalendarCurrentMonth).text = stringRes.getValueOrKey("history.date.month.$monthTxt", year.toString())
    }

    private fun setupStrings() {
        view.findViewById<TextView>(R.id.lblCalendarSelectDay).text = stringRes.getValueOrKey("history.date.title")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn1).text = stringRes.getValueOrKey("history.date.dayweek.sunday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn2).text = stringRes.getValueOrKey("history.date.dayweek.monday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn3).text = stringRes.getValueOrKey("history.date.dayweek.tuesday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn4).text = stringRes.getValueOrKey("history.date.dayweek.wednesday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn5).text = stringRes.getValueOrKey("history.date.dayweek.thursday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn6).text = stringRes.getValueOrKey("history.date.dayweek.friday")
        view.findViewById<TextView>(R.id.lblCalendarTitleColumn7).text = stringRes.getValueOrKey("history.date.dayweek.saturday")
        view.findViewById<TextView>(R.id.btnCalendarApply).text = stringRes.getValueOrKey("history.apply.button")
        view.findViewById<TextView>(R.id.btnCalendarClear).text = stringRes.getValueOrKey("history.date.clear.button")
    }

    private fun setupButtons() {
        view.findViewById<ImageView>(R.id.btnCalendarNextMonth).setOnClickListener(NextMonthClickListener((this)))
        view.findViewById<ImageView>(R.id.btnCalendarPreviousMonth).setOnClickListener(PreviousMonthClickListener((this)))
        view.findViewById<TextView>(R.id.btnCalendarClear).setOnClickListener(ClearClickListener((this)))
        view.findViewById<ImageView>(R.id.btnCalendarCancel).setOnClickListener(CancelClickListener((this)))
        view.findViewById<TextView>(R.id.btnCalendarApply).setOnClickListener(ApplyClickListener((this)))
    }

    private fun setupObservers() {
        with(viewModel) {
            // The context must also be a LifecycleOwner, and the observer is tied to its
            // lifecycle.
            changeMonth.observe(context as LifecycleOwner, VisibleMonthObserver(this@CalendarComponent))
        }
    }

    private fun setupRowViewModel() {
        for (it in rowComponents) {
            it.setViewModel(viewModel)
        }
    }

    fun resetCalendar() {
        viewModel.resetCalendar()
    }

    fun setupCalendarMinDateByDays(numberOfDays: Int) {
        viewModel.setMinDateByNumberOfDays(numberOfDays)
    }

    fun setupCalendarMinDateByMonths(numberOfMonths: Int) {
        viewModel.setupMinDateByNumberOfMonths(numberOfMonths)
    }

    /**
     * month is a zero-based Calendar month index. Each row's visibility is read only after setDate
     * has given that row the new month and year.
     */
    fun setupCalendar(month: Int, year: Int) {
        for (it in rowComponents) {
            it.setDate(month, year)
            it.setVisibility(it.getRowVisibility())
        }
    }

    fun openWithSelectedDate(currentSelectedDate: Calendar?) {
        viewModel.setSelectedDate(currentSelectedDate)
        // A null selection is still passed on to the view model, and the visible month then falls
        // back to the current month.
        val calender = currentSelectedDate ?: Calendar.getInstance()
        viewModel.setVisibleMonth(calender.get(Calendar.MONTH))
        viewModel.setMonth()
    }
}
