package qa.vodafone.myvodafone.presentation.common.jallemex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.jallemex.listeners.SearchClearAndApplyClickListener
import app.jallemex.listeners.SearchClearClickListener
import app.jallemex.listeners.SearchClickListener
import app.jallemex.listeners.SearchEditorActionListener
import app.jallemex.listeners.SearchTextWatcher
import app.jallemex.listeners.UsageFilterViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.util.extensions.hideKeyboard

/** The usage-history search box: the number to look for, applied with the search button or the keyboard's action. */
class SearchComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val viewModel: UsageFilterViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner).get(UsageFilterViewModel::class.java)
    }

    private val viewCache = HashMap<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.component_usage_search, this, true)
        val input = findCachedViewById(R.id.etUsageSearchInput) as EditText
        input.addTextChangedListener(SearchTextWatcher(this))
        input.setOnEditorActionListener(SearchEditorActionListener(this))
        findCachedViewById(R.id.btnUsageSearch).setOnClickListener(SearchClickListener(this))
        findCachedViewById(R.id.btnUsageSearchDelete).setOnClickListener(SearchClearAndApplyClickListener(this))
        findCachedViewById(R.id.btnUsageSearchCancel).setOnClickListener(SearchClearClickListener(this))
    }

    fun findCachedViewById(id: Int): View = viewCache.getOrPut(id) { findViewById(id) }

    fun updateInputText(text: String) {
        (findCachedViewById(R.id.etUsageSearchInput) as EditText).setText(text)
    }

    companion object {
        /** Closes the box and its keyboard. */
        @JvmStatic
        fun hideSearchComponent(component: SearchComponent) {
            component.findCachedViewById(R.id.etUsageSearchInput).hideKeyboard()
            component.visibility = View.GONE
        }
    }
}
