package qa.vodafone.myvodafone.presentation.common.jallemex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.jallemex.listeners.SelectFilterApplyClickListener
import app.jallemex.listeners.SelectFilterCancelClickListener
import app.jallemex.listeners.SelectFilterResetClickListener
import app.jallemex.listeners.SelectFilterToggleClickListener
import app.jallemex.listeners.UsageFilterViewModel
import qa.vodafone.myvodafone.R

/**
 * The usage-history filter: SMS, calls and data (local, international, roaming; "all" of a kind), VAS and advance
 * credit. Applied as ten flags, in JalleMexViewModel's order.
 */
class SelectFilterComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val viewModel: UsageFilterViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(UsageFilterViewModel::class.java)
    }

    private val viewCache = HashMap<Int, View>()

    private val smsFilterButtons: List<ImageView>
    private val callFilterButtons: List<ImageView>
    private val dataFilterButtons: List<ImageView>

    init {
        LayoutInflater.from(context).inflate(R.layout.component_usage_select_filter, this, true)
        smsFilterButtons = buttons(R.id.btnUsageFilterSmsLocal, R.id.btnUsageFilterSmsInternational, R.id.btnUsageFilterSmsRoaming)
        callFilterButtons = buttons(R.id.btnUsageFilterCallsLocal, R.id.btnUsageFilterCallsInternational, R.id.btnUsageFilterCallsRoaming)
        dataFilterButtons = buttons(R.id.btnUsageFilterDataLocal, R.id.btnUsageFilterDataRoaming)
        (smsFilterButtons + callFilterButtons + dataFilterButtons).forEach { it.setOnClickListener(SelectFilterToggleClickListener.INSTANCE) }
        findCachedViewById(R.id.btnUsageFilterVas).setOnClickListener(SelectFilterToggleClickListener.INSTANCE)
        findCachedViewById(R.id.btnUsageFilterBranoDex).setOnClickListener(SelectFilterToggleClickListener.INSTANCE)
        allButton(R.id.btnUsageFilterAllSms, smsFilterButtons)
        allButton(R.id.btnUsageFilterAllCalls, callFilterButtons)
        allButton(R.id.btnUsageFilterAllData, dataFilterButtons)
        findCachedViewById(R.id.btnUsageFilterApply).setOnClickListener(SelectFilterApplyClickListener(this))
        findCachedViewById(R.id.btnUsageFilterCancel).setOnClickListener(SelectFilterCancelClickListener(this))
        findCachedViewById(R.id.btnUsageFilterReset).setOnClickListener(SelectFilterResetClickListener(this))
    }

    fun findCachedViewById(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    private fun buttons(vararg ids: Int): List<ImageView> = ids.map { findCachedViewById(it) as ImageView }

    /** An "all" button selects or clears its whole kind. */
    private fun allButton(id: Int, group: List<ImageView>) {
        findCachedViewById(id).setOnClickListener { all ->
            all.isSelected = !all.isSelected
            group.forEach { it.isSelected = all.isSelected }
        }
    }

    /** Shows the flags last applied (missing ones are off). */
    fun setSelectedCheckBoxes(selected: List<Boolean>) {
        val all = smsFilterButtons + callFilterButtons + dataFilterButtons +
            listOf(findCachedViewById(R.id.btnUsageFilterVas), findCachedViewById(R.id.btnUsageFilterBranoDex))
        all.forEachIndexed { index, button -> button.isSelected = selected.getOrNull(index) ?: false }
        findCachedViewById(R.id.btnUsageFilterAllSms).isSelected = smsFilterButtons.all { it.isSelected }
        findCachedViewById(R.id.btnUsageFilterAllCalls).isSelected = callFilterButtons.all { it.isSelected }
        findCachedViewById(R.id.btnUsageFilterAllData).isSelected = dataFilterButtons.all { it.isSelected }
    }

    companion object {
        @JvmStatic
        fun getSmsFilterButtons(component: SelectFilterComponent): List<ImageView> = component.smsFilterButtons

        @JvmStatic
        fun getCallFilterButtons(component: SelectFilterComponent): List<ImageView> = component.callFilterButtons

        @JvmStatic
        fun getDataFilterButtons(component: SelectFilterComponent): List<ImageView> = component.dataFilterButtons
    }
}
