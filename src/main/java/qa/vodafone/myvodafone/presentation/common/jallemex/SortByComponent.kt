package qa.vodafone.myvodafone.presentation.common.jallemex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.jallemex.listeners.SortByApplyClickListener
import app.jallemex.listeners.SortByCancelClickListener
import app.jallemex.listeners.UsageFilterViewModel
import qa.vodafone.myvodafone.R

/** The history's sort options, in the order of JalleMexViewModel's sort index: date newest, date oldest, amount highest, amount lowest. */
class SortByComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val viewModel: UsageFilterViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(UsageFilterViewModel::class.java)
    }

    private val viewCache = HashMap<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_usage_sort, this, true)
        findCachedViewById(R.id.btnUsageSortApply).setOnClickListener(SortByApplyClickListener(this))
        findCachedViewById(R.id.btnUsageSortCancel).setOnClickListener(SortByCancelClickListener(this))
    }

    fun findCachedViewById(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    private val sortGroup: RadioGroup get() = findCachedViewById(R.id.rgUsageSort) as RadioGroup

    fun setSelectedSortRadioButton(index: Int) {
        (sortGroup.getChildAt(index) as? RadioButton)?.isChecked = true
    }

    companion object {
        @JvmStatic
        fun getSelectedSortIndex(component: SortByComponent): Int =
            maxOf(0, component.sortGroup.indexOfChild(component.sortGroup.findViewById(component.sortGroup.checkedRadioButtonId)))
    }
}
