package branodex.loans.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.advance.credit.adapter.BranoDexHistoryAdapter
import app.base.ui.BaseFragment
import branodex.loans.BranoDexViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse.AdvancedCreditHistory

/** The loans' history: the first page on opening, the next one when the list is scrolled to its end. */
class HistorySectionFragment : BaseFragment() {

    private lateinit var viewModel: BranoDexViewModel
    private val history = ArrayList<AdvancedCreditHistory>()
    private var isLastPage = false
    private var pageAsked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_advance_credit_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(BranoDexViewModel::class.java)
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
        viewModel.loadHistoryInitParams()
    }

    private fun list() = requireView().findViewById<ListView>(R.id.listBranoDexHistory)

    override fun setupUI() {
        list().adapter = BranoDexHistoryAdapter(requireContext(), history)
    }

    override fun setupButtons() {
        list().setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView, firstVisible: Int, visibleCount: Int, totalCount: Int) {
                if (totalCount > 0 && firstVisible + visibleCount >= totalCount && !isLastPage && !pageAsked) {
                    pageAsked = true
                    viewModel.getLoanHistory()
                }
            }
        })
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.getHistoryData().observe(viewLifecycleOwner, Observer { data ->
            val error = requireView().findViewById<TextView>(R.id.lblBranoDexHistoryError)
            error.visibility = if (data.isError) View.VISIBLE else View.GONE
            error.text = data.errorMessage
            pageAsked = false
            if (data.isError) return@Observer
            isLastPage = data.isLastValue
            history.clear()
            history.addAll(data.historyList)
            (list().adapter as BranoDexHistoryAdapter).notifyDataSetChanged()
        })
    }

    override fun setupTobi() {
    }
}
