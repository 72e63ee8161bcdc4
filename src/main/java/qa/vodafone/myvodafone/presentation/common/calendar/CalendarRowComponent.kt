package qa.vodafone.myvodafone.presentation.common.calendar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.ui.CalendarViewModel
import java.util.Calendar

/**
 * One week of the [CalendarComponent]: seven day cells, Sunday first. The row's week of the month is its `android:tag`
 * (0 to 5) in `component_calendar`; a day between the view model's minimum date and today can be tapped.
 */
class CalendarRowComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var viewModel: CalendarViewModel
    private val week: Int = (tag as? String)?.toIntOrNull() ?: 0
    private var rowVisibility = View.VISIBLE

    private val cells: List<TextView> = List(7) {
        TextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            addView(this)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setViewModel(viewModel: CalendarViewModel) {
        this.viewModel = viewModel
    }

    /** Fills the row's cells for [month] of [year]; a row with no day of the month is gone. */
    fun setDate(month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        val offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var anyDay = false
        cells.forEachIndexed { column, cell ->
            val day = week * 7 + column - offset + 1
            if (day in 1..daysInMonth) {
                anyDay = true
                calendar.set(year, month, day, 12, 0, 0)
                val selectable = !calendar.before(viewModel.minDate) && !calendar.after(viewModel.currentDate)
                cell.text = day.toString()
                cell.isEnabled = selectable
                cell.isSelected = viewModel.isSelectedDate(day, month, year)
                cell.setTypeface(null, if (viewModel.isCurrentDay(day, month, year)) Typeface.BOLD else Typeface.NORMAL)
                cell.setOnClickListener(if (selectable) OnClickListener { viewModel.onClickDay(day, month, year) } else null)
            } else {
                cell.text = ""
                cell.isSelected = false
                cell.setOnClickListener(null)
            }
        }
        rowVisibility = if (anyDay) View.VISIBLE else View.GONE
    }

    fun getRowVisibility(): Int = rowVisibility
}
