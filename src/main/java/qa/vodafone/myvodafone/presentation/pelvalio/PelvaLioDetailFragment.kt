package qa.vodafone.myvodafone.presentation.pelvalio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.PelvaLioBenefitType

/** A benefit's detail with its action (open, subscribe, get the coupon, manage); as the cancel step, its cancel button. */
class PelvaLioDetailFragment : BaseFragment() {

    companion object {
        private const val CANCEL_STEP = "cancelStep"

        fun cancelStep() = PelvaLioDetailFragment().apply { arguments = bundleOf(CANCEL_STEP to true) }
    }

    private lateinit var viewModel: PelvaLioViewModel
    private val cancelStep get() = arguments?.getBoolean(CANCEL_STEP) == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_pelvalio_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(PelvaLioViewModel::class.java)
        setupObservers()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() {
        viewModel.benefits.observe(viewLifecycleOwner, Observer { setupUI() })
        viewModel.couponValue.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.lbl_benefit_coupon).apply { text = it; visibility = VISIBLE }
        })
        observeRemoval(viewModel, this)
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
        val detail = viewModel.currentBenefitDetail ?: return
        val view = requireView()
        view.findViewById<TextView>(R.id.lbl_benefit_detail_title).text = viewModel.stringRes.getValueOrKey(detail.title.orEmpty())
        view.findViewById<TextView>(R.id.lbl_benefit_detail_description).text =
            viewModel.stringRes.getValueOrKey((if (cancelStep) "lifestyle.unsubscribe.description" else detail.longDescription).orEmpty())
        view.findViewById<Button>(R.id.btn_benefit_action).text = viewModel.stringRes.getValueOrKey(when {
            cancelStep -> "lifestyle.unsubscribe.button"
            detail.active == true -> "lifestyle.benefit.use"
            else -> "lifestyle.benefit.subscribe"
        })
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.btn_benefit_action).setOnClickListener {
            when {
                cancelStep -> viewModel.onCancelSubscriptionRequest()
                // the Sellenix card screen, or the upgrade page, as the line's Sellenix profile says (PelvaLioActivity)
                viewModel.currentBenefitDetail?.type == PelvaLioBenefitType.SELLENIX -> baseActivityViewModel?.checkClientEligible()
                else -> viewModel.onBenefitAction()
            }
        }
        requireView().findViewById<View>(R.id.iv_benefit_back).setOnClickListener { viewModel.closeFragment() }
    }

    override fun setupStrings() {
        setupUI()
    }
}
