package app.product.state.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.R
import sellenix.viewmodel.SellenixViewModel

/** The Sellenix "know more" page: the FAQ web page, with back (to the card) and close (ends the journey). */
class SellenixKnowMoreFragment : BaseFragment() {

    companion object {
        fun create() = SellenixKnowMoreFragment()
    }

    private lateinit var sellenixViewModel: SellenixViewModel
    private lateinit var viewModel: SellenixKnowMoreViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sellenix_know_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sellenixViewModel = ViewModelProviders.of(requireActivity()).get(SellenixViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(SellenixKnowMoreViewModel::class.java)
        setupUI()
        setupButtons()
        setupObservers()
    }

    override fun setupObservers() {
        viewModel.viewState.observe(viewLifecycleOwner, Observer { isLoading(it.isLoading, "SELLENIX_KNOW_MORE") })
        viewModel.urlToLoad.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { requireView().findViewById<WebView>(R.id.wv_sellenix_know_more).loadUrl(it) }
        })
        viewModel.navigationBack.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onKnowMoreBack() }
        })
        viewModel.navigationCancel.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { sellenixViewModel.onCancelAction() }
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
        requireView().findViewById<WebView>(R.id.wv_sellenix_know_more).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) = viewModel.onLoadingEnd()
        }
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.iv_know_more_back).setOnClickListener { viewModel.onNavigationBackClick() }
        requireView().findViewById<View>(R.id.iv_know_more_close).setOnClickListener { viewModel.onNavigationCancelClick() }
    }

    override fun setupStrings() {
    }
}
