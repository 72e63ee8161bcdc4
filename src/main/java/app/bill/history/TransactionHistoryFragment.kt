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
import app.bill.history.adapter.TransactionHistoryAdapter
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.oag.TransactionHistoryResponse

/**
 * The transactions tab of [qa.vodafone.myvodafone.presentation.jallemex.JalleMexActivity]: recharges and purchases
 * by month, the empty state, "load more" (the next page, or the month before) and the end-of-records line.
 */
class TransactionHistoryFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProviders.of(requireActivity()).get(JalleMexViewModel::class.java) }
    private val items = ArrayList<TransactionHistoryResponse>()
    private val adapter = TransactionHistoryAdapter(items)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_transaction_history, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
        viewModel.setupTransactionSection()
    }

    override fun setupUI() {
        requireView().findViewById<RecyclerView>(R.id.rvTransactionHistory).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TransactionHistoryFragment.adapter
        }
    }

    override fun setupObservers() {
        viewModel.visibleTransactionHistoryList.observe(viewLifecycleOwner, Observer { list ->
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        })
        viewModel.transactionHistoryViewState.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<View>(R.id.llTransactionHistoryEmpty).visibility = state.isEmptyVisibility
            requireView().findViewById<ImageView>(R.id.imgTransactionHistoryEmpty).setImageResource(state.emptyImageId)
            requireView().findViewById<TextView>(R.id.lblTransactionHistoryEmpty).text = stringRes.getValueOrKey(state.emptyTextId)
            requireView().findViewById<Button>(R.id.btnTransactionHistoryLoadMore).apply {
                visibility = state.loadMoreVisibility
                text = stringRes.getValueOrKey(state.loadMoreTextId)
            }
            requireView().findViewById<TextView>(R.id.lblTransactionHistoryNoMore).apply {
                visibility = state.noMoreVisibility
                text = stringRes.getValueOrKey(state.noMoreTextId)
            }
        })
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnTransactionHistoryLoadMore).setOnClickListener {
            viewModel.onLoadMoreTransactionClick()
        }
    }

    override fun setupStrings() {
    }

    override fun setupTobi() {
    }

    /** By amount the rows lose their month headers; by date they get them back. */
    fun updateSortMode(priceSorted: Boolean) {
        if (adapter.priceSorted != priceSorted) {
            adapter.setPriceSorted(priceSorted)
            adapter.notifyDataSetChanged()
        }
    }
}
