package app.bill.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.bill.history.adapter.UsageHistoryAdapter
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.UsageHistoryResponse

/**
 * The usage tab of [qa.vodafone.myvodafone.presentation.jallemex.JalleMexActivity]: the usage records the activity's
 * [JalleMexViewModel] loads and filters, its empty state and the "load more" button.
 */
class UsageHistoryFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProviders.of(requireActivity()).get(JalleMexViewModel::class.java) }
    private val items = ArrayList<UsageHistoryResponse>()
    private val adapter = UsageHistoryAdapter(items)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_usage_history, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
        viewModel.setupUsageSection()
    }

    override fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.rvUsageHistory).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UsageHistoryFragment.adapter
        }
    }

    override fun setupObservers() {
        viewModel.visibleUsageHistoryList.observe(viewLifecycleOwner, Observer { list ->
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        })
        viewModel.usageHistoryViewState.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<View>(R.id.llUsageHistoryEmpty).visibility = state.isEmptyVisibility
            requireView().findViewById<ImageView>(R.id.imgUsageHistoryEmpty).setImageResource(state.emptyImageId)
            requireView().findViewById<TextView>(R.id.lblUsageHistoryEmpty).text = stringRes.getValueOrKey(state.emptyTextId)
            requireView().findViewById<View>(R.id.btnUsageHistoryLoadMore).visibility = state.loadMoreVisibility
        })
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnUsageHistoryLoadMore).setOnClickListener {
            viewModel.onLoadMoreUsageClick()
        }
    }

    override fun setupStrings() {
        requireView().findViewById<Button>(R.id.btnUsageHistoryLoadMore).text = stringRes.getValueOrKey("history.loadmore.button")
    }

    override fun setupTobi() {
    }

    /** A sort by amount or by date reorders the whole list: show it from its start. */
    fun updateSortMode(priceSorted: Boolean) {
        view?.findViewById<RecyclerView>(R.id.rvUsageHistory)?.scrollToPosition(0)
    }
}
