/*
 * Shows a two-tab usage and transaction history screen whose state lives in JalleMexViewModel. The
 * activity observes the model's LiveData streams to redraw the header, the red warning card, the
 * filter bar and the hosted fragment, and it forwards button and tab taps back to the model as
 * calls. onCreate must run setupStrings before setupUI, because setupUI builds the tabs from
 * tabValueList. Both setupUI and setupObservers post work to the tab view, so setupViewModel runs
 * only after the tabs are built. Each of the four filter panels (select, sort, search, date)
 * reports apply events through its own view model, which this activity relays to the screen model,
 * while cancel events only hide the panels here.
 */
package qa.vodafone.myvodafone.presentation.jallemex

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.activity_usage_transactions.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackActionListener
import qa.vodafone.myvodafone.util.extensions.hideKeyboard
import app.core.strings.empty
import app.core.strings.getValueOrKey as getFormattedValueOrKey
import app.core.strings.TAG
import app.bill.history.JalleMexViewModel
import app.bill.history.TransactionHistoryFragment
import app.bill.history.UsageHistoryFragment
import app.core.strings.getValueOrKey

class JalleMexActivity : BaseActivity(), FeedbackActionListener {

    private lateinit var viewModel: JalleMexViewModel
    /**
     * Display density in pixels per dp, read in onCreate; it stays 0 until then, so the tab sizes
     * computed from it in setupUI rely on onCreate having set it first.
     */
    private var density: Float = 0.toFloat()
    /**
     * Last tab position reported by the tab view; 0 is the usage tab and 1 the transaction tab,
     * following the order the labels are added in setupStrings.
     */
    private var currentTab: Int = 0
    /**
     * Fragment most recently delivered by the currentFragment stream, set right after it is
     * committed.
     */
    private var currentFragment: Fragment? = null
    /**
     * Tab labels in display order, filled by setupStrings and handed to the tab view in setupUI.
     */
    private var tabValueList = mutableListOf<String>()

    override fun onFeedbackAction(feedBackResponse: FeedBackResponse) {
        // CLOSE_TAG dismisses the feedback and ends the activity, and LOAD_NEXT_MONTH_TAG asks the
        // model for more transactions; any other tag does nothing here. In every case the base
        // implementation still runs afterwards.
        when (feedBackResponse.actionTag) {
            "CLOSE_TAG" -> {
                closeFeedback()
                closeActivity()
            }
            "LOAD_NEXT_MONTH_TAG" -> {
                viewModel.onLoadMoreTransactionClick()
            }
        }
        super.onFeedbackAction(feedBackResponse)
    }

    private fun closeActivity() {
        finish()
    }

    private fun renderRedCardState(viewState: JalleMexViewModel.RedCardViewState) {
        cardUsageTransactionDataWarning.setVisibility(viewState.redCardVisibility)
        // 0 is View.VISIBLE; the title and subtitle are looked up only when the card is shown, so
        // a hidden card keeps whatever text it last had.
        if (viewState.redCardVisibility == 0) {
            lblUsageTransactionDataTitle.setText(stringRes.getValueOrKey(viewState.redCardTitleId))
            lblUsageTransactionDataDesc.setText(stringRes.getValueOrKey(viewState.redCardSubTitleId))
        }
    }

    private fun renderState(viewState: JalleMexViewModel.FilterViewState) {
        // 8 is View.GONE: hiding the filter bar returns early, leaving button selection, open
        // panels and the fragment's sort mode as they were.
        if (viewState.filterVisibility == 8) {
            svJalleMexFilters.setVisibility(viewState.filterVisibility)
            return
        }
        svJalleMexFilters.setVisibility(viewState.filterVisibility)
        // filterSelection is indexed 0 to 3 in the same order as the filter, sort, search and date
        // buttons; a missing or null entry counts as unselected.
        btnUsageTransactionFilter.setSelected(
            viewState.filterSelection[0] ?: false
        )
        btnUsageTransactionSort.setSelected(
            viewState.filterSelection[1] ?: false
        )
        btnUsageTransactionSearch.setSelected(
            viewState.filterSelection[2] ?: false
        )
        btnUsageTransactionDate.setSelected(
            viewState.filterSelection[3] ?: false
        )
        // openFilter picks at most one panel to show, using the same 0 to 3 indices, and any other
        // value hides all four; for example, openFilter 2 makes only the search panel visible.
        filterUsageTransactionSelect.setVisibility(
            if (viewState.openFilter == 0) {
                0
            } else {
                8
            }
        )

        filterUsageTransactionSort.setVisibility(
            if (viewState.openFilter == 1) {
                0
            } else {
                8
            }
        )

        filterUsageTransactionSearch.setVisibility(
            if (viewState.openFilter == 2) {
                0
            } else {
                8
            }
        )
        filterUsageTransactionDate.setVisibility(
            if (viewState.openFilter == 3) {
                0
            } else {
                8
            }
        )
        // The panel that is open is primed with the model's current selection, sort position,
        // search text or date before the user sees it.
        when (viewState.openFilter) {
            0 -> filterUsageTransactionSelect.setSelectedCheckBoxes(viewModel.selectFilter)
            1 -> filterUsageTransactionSort.setSelectedSortRadioButton(viewModel.getCurrentFilterSortPosition())
            2 -> filterUsageTransactionSearch.updateInputText(viewModel.searchFilter)
            3 -> filterUsageTransactionDate.openWithSelectedDate(viewModel.getCurrentSelectedDate())
        }
        // Runs after the selection flags above are set, because changeTextColor reads isSelected
        // to choose the color.
        changeTextColor(btnUsageTransactionFilter)
        changeTextColor(btnUsageTransactionSort)
        changeTextColor(btnUsageTransactionSearch)
        changeTextColor(btnUsageTransactionDate)

        // Whichever history fragment is hosted receives the sort mode, and the flag passed is the
        // inverse of sortFilterIsDate, so a date sort sends false; any other fragment, or an empty
        // container, is left alone.
        val findFragmentById =
            supportFragmentManager.findFragmentById(flUsageTransactionFragment.id)
        if (findFragmentById is TransactionHistoryFragment) {
            findFragmentById.updateSortMode(!viewState.sortFilterIsDate)
        } else if (findFragmentById is UsageHistoryFragment) {
            findFragmentById.updateSortMode(!viewState.sortFilterIsDate)
        }
    }

    /**
     * Hides only the four panels; neither the model's filter state nor the button selection
     * changes, so the next filterViewState emission can show a panel again.
     */
    private fun closeAllFilters() {
        filterUsageTransactionSelect.setVisibility(8)
        filterUsageTransactionSort.setVisibility(8)
        filterUsageTransactionSearch.setVisibility(8)
        filterUsageTransactionDate.setVisibility(8)
    }

    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white, used for selected buttons; unselected ones take
     * the very dark gray color resource.
     */
    private fun changeTextColor(filter: TextView) {
        if (filter.isSelected()) {
            filter.setTextColor(-1)
        } else {
            filter.setTextColor(
                ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.mva_gray_very_dark
                )
            )
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // The new fragment takes the place of whatever is in the container and is tagged with its
        // TAG extension; commit schedules the change rather than applying it at once.
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(
            flUsageTransactionFragment.id,
            fragment,
            fragment.TAG
        )
        beginTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_transactions)
        // Scoped to this activity, so the same model instance comes back after a configuration
        // change and its LiveData hands the latest values to the new observers.
        viewModel = ViewModelProviders.of(this).get(
            JalleMexViewModel::class.java
        )
        density = getResources().getDisplayMetrics().density
        setupStrings()
        setupUI()
        setupObservers()
        setupButtons()
    }

    override fun setupButtons() {
        // Back goes through closeToHomeClick from the base class rather than closeActivity.
        btnJalleMexBack.setOnClickListener {
            closeToHomeClick()
        }
        btnUsageTransactionFilter.setOnClickListener {
            // The index passed to onClickOpenFilter is the same 0 to 3 panel index that
            // renderState later reads from openFilter.
            viewModel.onClickOpenFilter(0)
        }
        btnUsageTransactionSort.setOnClickListener {
            viewModel.onClickOpenFilter(1)
        }
        btnUsageTransactionSearch.setOnClickListener {
            viewModel.onClickOpenFilter(2)
        }
        btnUsageTransactionDate.setOnClickListener {
            viewModel.onClickOpenFilter(3)
        }
        btnUsageTransactionDataYes.setOnClickListener {
            // The confirm deeplink is itself a string resource value, while the top-up link below
            // is fixed in code.
            navigateToLink(stringRes.getValueOrKey("history.redcard.confirm.deeplink"))
        }
        btnUsageTransactionDataNo.setOnClickListener {
            // Declining and the close icon both just ask the model to hide the card;
            // renderRedCardState then applies the new visibility.
            viewModel.setRedCardVisibility(false)
        }
        imgUsageTransactionDataClose.setOnClickListener {
            viewModel.setRedCardVisibility(false)
        }
        btnJalleMexTopUp.setOnClickListener {
            navigateToLink("vfqa://deeplink/RECHARGE")
        }
    }

    override fun setupObservers() {
        viewModel.closeActivity.observe(this, androidx.lifecycle.Observer { closeActivity() })
        viewModel.isLoading.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (!event.hasBeenHandled) {
                    // Each Event is acted on only while its handled flag is not set, and
                    // peekContent reads the payload.
                    isLoading(event.peekContent())
                }
            }
        )
        viewModel.currentFragment.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (!event.hasBeenHandled) {
                    // The fragment is swapped before it is remembered, so currentFragment names
                    // the one just committed.
                    replaceFragment(event.peekContent())
                    currentFragment = event.peekContent()
                }
            }
        )
        viewModel.switchToTabPos.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (!event.hasBeenHandled) {
                    htJalleMexTabs.selectPosition(event.peekContent())
                }
            }
        )
        viewModel.msisdn.observe(
            this,
            androidx.lifecycle.Observer { str ->
                lblJalleMexMsisdn.text = str
            }
        )
        viewModel.balance.observe(
            this,
            androidx.lifecycle.Observer { balance ->
                lblJalleMexBalance.text =
                    stringRes.getFormattedValueOrKey("history.balance", DecimalFormat(
                        "0.##",
                        DecimalFormatSymbols(Locale.ENGLISH)
                    ).format(balance))
            }
        )
        viewModel.updatedTimeAgo.observe(
            this,
            androidx.lifecycle.Observer { event ->
                lblJalleMexUpdated.setText(
                    stringRes.getFormattedValueOrKey(
                        "history.updated",
                        event.peekContent().toString()
                    )
                )
            }
        )
        viewModel.clearUpdatedTime.observe(
            this,
            androidx.lifecycle.Observer {
                // Clearing leaves an empty label, not the history.updated text that setupStrings
                // puts there.
                lblJalleMexUpdated.setText(String.empty())
            }
        )
        viewModel.filterViewState.observe(
            this,
            androidx.lifecycle.Observer { viewState ->
                renderState(viewState)
            }
        )
        viewModel.redCardViewState.observe(
            this,
            androidx.lifecycle.Observer { viewState ->
                renderRedCardState(viewState)
            }
        )
        viewModel.sendErrorMessage.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    addFeedback(event.peekContent())
                }
            }
        )
        viewModel.hideKeyboard.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    filterUsageTransactionSearch.hideKeyboard()
                }
            }
        )
        htJalleMexTabs.clickedPos.observe(
            this,
            androidx.lifecycle.Observer { position ->
                currentTab = position
                // Position 1 is the transaction tab: its calendar reaches back 5 months, and the
                // filter and search buttons are hidden and deselected. The usage tab limits the
                // calendar to 60 days and shows those buttons again. The model learns of the new
                // section only after the view is adjusted.
                if (position == 1) {
                    filterUsageTransactionDate.setupCalendarMinDateByMonths(5)
                    btnUsageTransactionFilter.setVisibility(8)
                    btnUsageTransactionSearch.setVisibility(8)
                    btnUsageTransactionFilter.setSelected(false)
                    btnUsageTransactionSearch.setSelected(false)
                } else {
                    filterUsageTransactionDate.setupCalendarMinDateByDays(60)
                    btnUsageTransactionFilter.setVisibility(0)
                    btnUsageTransactionSearch.setVisibility(0)
                }
                viewModel.selectSection(position)
            }
        )
        // Posted to the tab view after the build posted in setupUI, so on the main-thread queue it
        // runs once the tabs exist, and any switchToTabPos selection it triggers finds them built.
        htJalleMexTabs.post(
            java.lang.Runnable {
                viewModel.setupViewModel()
            }
        )
        filterUsageTransactionSelect.viewModel.applySelectClick.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    // Apply events from each panel's own view model are relayed to the screen
                    // model, which then emits new filter state and data.
                    viewModel.applySelectFilterClick(event.peekContent())
                }
            }
        )
        filterUsageTransactionSort.viewModel.applySortClick.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    viewModel.applySortClick(event.peekContent())
                }
            }
        )
        filterUsageTransactionSearch.viewModel.applySearch.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    viewModel.applySearchClick(event.peekContent())
                }
            }
        )
        filterUsageTransactionDate.viewModel.applyClick.observe(
            this,
            androidx.lifecycle.Observer { event ->
                if (event.hasNotBeenHandled()) {
                    viewModel.applyCalendarDateClick(event.peekContent())
                }
            }
        )
        filterUsageTransactionSelect.viewModel.cancelClick.observe(
            this,
            androidx.lifecycle.Observer {
                // Cancel only hides the panels locally; the screen model is not told.
                closeAllFilters()
            }
        )
        filterUsageTransactionSort.viewModel.cancelClick.observe(
            this,
            androidx.lifecycle.Observer {
                closeAllFilters()
            }
        )
        filterUsageTransactionSearch.viewModel.cancelClick.observe(
            this,
            androidx.lifecycle.Observer {
                closeAllFilters()
            }
        )
        filterUsageTransactionDate.viewModel.cancelClick.observe(
            this,
            androidx.lifecycle.Observer {
                closeAllFilters()
            }
        )
    }

    override fun setupStrings() {
        // The first label becomes tab 0 (usage) and the second tab 1 (transaction); each call
        // appends, so calling this again adds further labels.
        tabValueList.add(stringRes.getValueOrKey("history.tab.usage"))
        tabValueList.add(stringRes.getValueOrKey("history.tab.transaction"))
        // The balance and updated labels get their raw string text here; the balance and
        // updatedTimeAgo observers replace it once those streams emit.
        lblJalleMexBalance.setText(
            stringRes.getValueOrKey(
                "history.balance"
            )
        )
        btnJalleMexTopUp.setText(
            stringRes.getValueOrKey(
                "history.topup.button"
            )
        )
        lblJalleMexUpdated.setText(
            stringRes.getValueOrKey(
                "history.updated"
            )
        )
        btnUsageTransactionFilter.setText(
            stringRes.getValueOrKey(
                "history.filter.button"
            )
        )
        btnUsageTransactionSort.setText(
            stringRes.getValueOrKey(
                "history.sort.button"
            )
        )
        btnUsageTransactionSearch.setText(
            stringRes.getValueOrKey(
                "history.search.button"
            )
        )
        btnUsageTransactionDate.setText(
            stringRes.getValueOrKey(
                "history.date.button"
            )
        )
        btnUsageTransactionDataYes.setText(
            stringRes.getValueOrKey(
                "history.redcard.confirm.button"
            )
        )
        btnUsageTransactionDataNo.setText(
            stringRes.getValueOrKey(
                "history.redcard.decline.button"
            )
        )
    }

    override fun setupUI() {
        htJalleMexTabs.post(
            object : java.lang.Runnable {
                override fun run() {
                    htJalleMexTabs.setupTabValues(tabValueList)
                    // Converts dp values to pixels: at density 2.0 the 16 dp margin becomes 32 px
                    // and the 48 dp height becomes 96 px.
                    htJalleMexTabs.setTabHorizontalMargin((density * 16.0f).toInt())
                    htJalleMexTabs.setTabTextSize(18.0f)
                    htJalleMexTabs.setSelectedTextSize(18.0f)
                    htJalleMexTabs.setSelectedTextStyle(1)
                    htJalleMexTabs.setTabTextColor(
                        R.color.mva_gray_very_dark
                    )
                    htJalleMexTabs.setSelectedTextColor(
                        R.color.mva_gray_very_dark
                    )
                    htJalleMexTabs.setTabHeight((density * 48.0f).toInt())
                    htJalleMexTabs.setContainersSize(true)
                    htJalleMexTabs.setPreSelectedPos(-1)
                    htJalleMexTabs.build()
                }
            }
        )
        tobiExists(false)
    }
}
