package app.unica.offer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/**
 * The Unica offer a push names (home opens it for MOD_UNICA with the push's offer id): its title and description,
 * the activate button and back. The activation's result is home's feedback overlay, whose button comes back here
 * (BaseActivity.onFeedbackAction hands it on as onAcceptOfferFromFeedback); the journey's end closes it to home.
 */
class UnicaOfferFragment : BaseFragment() {

    companion object {
        private const val BUNDLE_DEEPLINK = "BUNDLE_DEEPLINK"

        fun newInstance(deeplink: Deeplink) = UnicaOfferFragment().apply {
            arguments = Bundle().apply { putSerializable(BUNDLE_DEEPLINK, deeplink) }
        }
    }

    private lateinit var viewModel: UnicaOfferViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_unica_offer, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(UnicaOfferViewModel::class.java)
        setupButtons()
        setupObservers()
        if (savedInstanceState == null) viewModel.loadInitialParameters(arguments?.getSerializable(BUNDLE_DEEPLINK) as Deeplink?)
    }

    override fun setupObservers() {
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.lbl_unica_offer_navigation_title).text = it.navigationTitle
            requireView().findViewById<Button>(R.id.btn_unica_offer_activate).text = it.activateText
        })
        viewModel.unicaOfferContent.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.lbl_unica_offer_title).text = it.title
            requireView().findViewById<TextView>(R.id.lbl_unica_offer_description).text = it.description
        })
        viewModel.onFeedbackEvent.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) (activity as HomeActivity).addFeedback(it.peekContent())
        })
        viewModel.endJourney.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) (activity as HomeActivity).removeFragmentForceFully()
        })
        baseActivityViewModel?.onAcceptOfferFromFeedback?.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) viewModel.onFeedbackResponse(it.peekContent())
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.btn_unica_offer_activate).setOnClickListener { viewModel.onActivateUnicaOfferClick() }
        requireView().findViewById<View>(R.id.btn_unica_offer_back).setOnClickListener { viewModel.onNavigationBack() }
    }

    override fun setupStrings() {
    }
}
