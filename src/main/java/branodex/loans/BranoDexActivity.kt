package branodex.loans

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.strings.getValueOrKey
import app.feedback.FeedbackResponse
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * Advance credit ("BranoDex"): the host of [BranoDexViewModel]'s sections (advance credit, advance flex, history),
 * one tab each; it shows the section's fragment, the view model's feedback and its loading.
 */
class BranoDexActivity : BaseActivity() {

    private lateinit var viewModel: BranoDexViewModel

    private val tabs = listOf(R.id.btnBranoDexCreditTab, R.id.btnBranoDexFlexTab, R.id.btnBranoDexHistoryTab)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brano_dex)
        viewModel = ViewModelProviders.of(this).get(BranoDexViewModel::class.java)
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        viewModel.selectSection(0)
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        tabs.forEachIndexed { position, tab ->
            findViewById<TextView>(tab).setOnClickListener { viewModel.selectSection(position) }
        }
    }

    override fun setupStrings() {
        listOf("advance.credit.tab.credit", "advance.credit.tab.flex", "advance.credit.tab.history").forEachIndexed { i, key ->
            findViewById<TextView>(tabs[i]).text = getValueOrKey(stringRes, key)
        }
    }

    override fun setupObservers() {
        viewModel.getCurrentFragment().observe(this, Observer {
            if (!it.markHandled()) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.branoDexSectionContainer, it.peekContent()).commitAllowingStateLoss()
            }
        })
        viewModel.getFeedbackParams().observe(this, Observer {
            if (!it.markHandled()) addFeedback(it.peekContent())
        })
        viewModel.getLoading().observe(this, Observer {
            if (!it.markHandled()) isLoading(it.peekContent().values.any { loading -> loading }, "BRANODEX")
        })
        viewModel.getCurrentSectionType().observe(this, Observer { section ->
            tabs.forEachIndexed { i, tab ->
                findViewById<TextView>(tab).isSelected = listOf("CREDIT_SECTION", "FLEX_SECTION", "HISTORY_SECTION")[i] == section
            }
        })
    }

    /** The empty history's "yes" leads to the advance credit section; its cancel only closes. */
    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        closeFeedback()
        if (feedBackResponse.actionTag == "HISTORY_NO_DATA") viewModel.selectSection(0)
    }
}
