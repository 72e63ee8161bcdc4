package qa.vodafone.myvodafone.presentation.pelvalio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.lifestyle.adapter.PelvaLioListAdapter
import qa.vodafone.myvodafone.R

/** The lifestyle benefits list, the first step of [PelvaLioActivity]. */
class PelvaLioListFragment : BaseFragment() {

    private lateinit var viewModel: PelvaLioViewModel
    private lateinit var adapter: PelvaLioListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pelvalio_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(PelvaLioViewModel::class.java)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() {
        viewModel.benefits.observe(viewLifecycleOwner, Observer { adapter.setBenefits(it) })
        observeRemoval(viewModel, this)
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
        adapter = PelvaLioListAdapter(viewModel, baseActivityViewModel)
        requireView().findViewById<RecyclerView>(R.id.rv_benefits).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PelvaLioListFragment.adapter
        }
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.iv_lifestyle_close).setOnClickListener { viewModel.closeFragment() }
    }

    override fun setupStrings() {
    }
}

/** A step of the stack removes itself when the view model pops it. */
internal fun observeRemoval(viewModel: PelvaLioViewModel, fragment: BaseFragment) {
    viewModel.removeFragment.observe(fragment.viewLifecycleOwner, Observer { event ->
        if (event.peekContent() === fragment && !event.markHandled()) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    })
}
