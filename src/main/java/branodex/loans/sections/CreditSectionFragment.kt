package branodex.loans.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import branodex.loans.BranoDexViewModel
import qa.vodafone.myvodafone.R

/** The advance credit or advance flex section (the view model's section type): the loan still owed, and a new loan. */
class CreditSectionFragment : BaseFragment() {

    private lateinit var viewModel: BranoDexViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_advance_credit_section, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(BranoDexViewModel::class.java)
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(R.id.btnBranoDexRequest).setOnClickListener { viewModel.requestNewLoan() }
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.getCurrentSectionType().observe(viewLifecycleOwner, Observer { section ->
            val flex = section == "FLEX_SECTION"
            requireView().findViewById<TextView>(R.id.lblBranoDexSectionTitle).text =
                getValueOrKey(stringRes, if (flex) "advance.flex.title" else "advance.credit.title")
            requireView().findViewById<Button>(R.id.btnBranoDexRequest).text =
                getValueOrKey(stringRes, if (flex) "advance.flex.request" else "advance.credit.request")
        })
        viewModel.getCurrentLoan().observe(viewLifecycleOwner, Observer { loan ->
            requireView().findViewById<TextView>(R.id.lblBranoDexCurrentLoan).text =
                getValueOrKey(stringRes, "advance.credit.current.loan", String.format("%.2f", loan))
        })
    }

    override fun setupTobi() {
    }
}
