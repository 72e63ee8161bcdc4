package qa.vodafone.myvodafone.presentation.common

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A row of text tabs. The host sets the tab texts and their look, calls [build], and observes [clickedPos]: it gets
 * the position of each tab the user taps or the host selects with [selectPosition].
 */
class HorizontalTabSelectorComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val _clickedPos = MutableLiveData<Int>()
    val clickedPos: LiveData<Int> get() = _clickedPos

    private var tabValues: List<String> = emptyList()
    private var tabHorizontalMargin = 0
    private var tabTextSize = 14.0f
    private var selectedTextSize = 14.0f
    private var selectedTextStyle = Typeface.NORMAL
    private var tabTextColor = 0
    private var selectedTextColor = 0
    private var tabHeight = LayoutParams.WRAP_CONTENT
    private var containersSize = false
    private var selectedPos = -1
    private val tabs = mutableListOf<TextView>()

    init {
        orientation = HORIZONTAL
    }

    fun setupTabValues(values: List<String>) {
        tabValues = values
    }

    fun setTabHorizontalMargin(margin: Int) {
        tabHorizontalMargin = margin
    }

    fun setTabTextSize(size: Float) {
        tabTextSize = size
    }

    fun setSelectedTextSize(size: Float) {
        selectedTextSize = size
    }

    fun setSelectedTextStyle(style: Int) {
        selectedTextStyle = style
    }

    /** [colorRes]: a colour resource. */
    fun setTabTextColor(colorRes: Int) {
        tabTextColor = colorRes
    }

    /** [colorRes]: a colour resource. */
    fun setSelectedTextColor(colorRes: Int) {
        selectedTextColor = colorRes
    }

    fun setTabHeight(height: Int) {
        tabHeight = height
    }

    /** true: the tabs share the row's width equally. */
    fun setContainersSize(equal: Boolean) {
        containersSize = equal
    }

    /** The tab selected when built; -1 for none. */
    fun setPreSelectedPos(position: Int) {
        selectedPos = position
    }

    /** Makes one tab per value, each selecting its position when tapped. */
    fun build() {
        removeAllViews()
        tabs.clear()
        tabValues.forEachIndexed { position, text ->
            val params = if (containersSize) LayoutParams(0, tabHeight, 1.0f) else LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight)
            params.setMargins(tabHorizontalMargin, 0, tabHorizontalMargin, 0)
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.text = text
            tab.layoutParams = params
            tab.setOnClickListener(
                TabComponentClickListener(tabTextSize, text, tabTextColor, Typeface.DEFAULT, position, position == selectedPos,
                    1.0f, params, this, tabHorizontalMargin, 0, tabHorizontalMargin)
            )
            tabs.add(tab)
            addView(tab)
        }
        render()
    }

    /** Selects the tab at [position] and reports it on [clickedPos]. */
    fun selectPosition(position: Int) {
        selectedPos = position
        render()
        _clickedPos.value = position
    }

    private fun render() {
        tabs.forEachIndexed { position, tab ->
            val selected = position == selectedPos
            tab.isSelected = selected
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else tabTextSize)
            tab.setTypeface(Typeface.DEFAULT, if (selected) selectedTextStyle else Typeface.NORMAL)
            val color = if (selected) selectedTextColor else tabTextColor
            if (color != 0) tab.setTextColor(ContextCompat.getColor(context, color))
            tab.alpha = if (selected || selectedPos == -1) 1.0f else 0.5f
        }
    }
}
