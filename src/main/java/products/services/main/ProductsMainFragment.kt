package products.services.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.feedback.FeedbackParameters
import app.presentation.products.services.PlanTab
import app.products.plan.adapters.PopupPlanAdapter
import app.products.services.ProductsViewModel
import app.products.services.adapters.BundleAdapter
import app.products.services.adapters.MyAddOnsAdapter
import app.products.services.adapters.OthersAdapter
import app.products.services.adapters.ProductCardType
import app.products.services.adapters.ProductCountryAdapter
import app.presentation.creditlimit.CreditLimitFragment
import app.products.vas.VasFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse
import qa.vodafone.myvodafone.presentation.common.HorizontalTabSelectorComponent

/**
 * Products and services: the My plan tab (the line's plan and what is left of it), the Add-ons tab (the line's
 * add-ons, and the catalogue's bundles by category to activate) and the Others tab (bill limit, credit limit, VAS).
 */
class ProductsMainFragment : BaseFragment(), ProductsCategoryListener {

    lateinit var viewModel: ProductsViewModel
    val density: Float
        get() = resources.displayMetrics.density

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_products_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ProductsViewModel::class.java)
        setupUI()
        setupObservers()
        setupStrings()
        viewModel.getMainData()
    }

    override fun setupUI() {
        listOf(R.id.rv_products_plan, R.id.rv_products_countries, R.id.rv_products_addons, R.id.rv_products_others).forEach {
            requireView().findViewById<RecyclerView>(it).layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<TextView>(R.id.lbl_products_plan_name).text = viewModel.getUser()?.planName
        val selector = requireView().findViewById<HorizontalTabSelectorComponent>(R.id.tabs_products)
        selector.post(RenderTabsRunnable(selector, this, viewModel.getTabs().map { it.title }))
        showTab(viewModel.getTabs()[viewModel.getSelectedTabPosition()].type)
    }

    private fun showTab(type: PlanTab.Type) {
        requireView().findViewById<View>(R.id.layout_products_plan).visibility = if (type == PlanTab.Type.MY_PLAN) VISIBLE else GONE
        requireView().findViewById<View>(R.id.layout_products_addons).visibility = if (type == PlanTab.Type.ADDONS) VISIBLE else GONE
        requireView().findViewById<View>(R.id.layout_products_others).visibility = if (type == PlanTab.Type.OTHERS) VISIBLE else GONE
    }

    override fun setupObservers() {
        viewModel.planLiveData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.rv_products_plan).adapter =
                PopupPlanAdapter(it.dataSet.flatMap { section -> section.children }, it.userType)
        })
        requireView().findViewById<HorizontalTabSelectorComponent>(R.id.tabs_products).clickedPos.observe(viewLifecycleOwner, Observer {
            viewModel.onTabSelected(it)
            showTab(viewModel.getTabs()[it].type)
        })
        val addonTabs = requireView().findViewById<HorizontalTabSelectorComponent>(R.id.tabs_products_addons)
        addonTabs.clickedPos.observe(viewLifecycleOwner, Observer {
            viewModel.onAddonSelected(it)
            showAddons()
        })
        viewModel.addonsList.observe(viewLifecycleOwner, Observer { addons ->
            addonTabs.post(AddonTabsRunnable(addonTabs, this,
                listOf(viewModel.getValueOrKey("myproducts.addons.myaddons")) + addons.data.map { viewModel.getValueOrKey(it.title) }))
        })
        viewModel.activeAddonsList.observe(viewLifecycleOwner, Observer { showAddons() })
        viewModel.countryListByCategoryId.observe(viewLifecycleOwner, Observer { showAddons() })
        viewModel.bundleListByCategoryId.observe(viewLifecycleOwner, Observer { showAddons() })
        viewModel.selectedCountryPos.observe(viewLifecycleOwner, Observer { showAddons() })
        viewModel.viewStates.observe(viewLifecycleOwner, Observer { state ->
            val items = state.otherItemsViewState.second ?: state.otherItemsViewState.first?.let { arrayListOf(it) } ?: arrayListOf()
            requireView().findViewById<RecyclerView>(R.id.rv_products_others).adapter = OthersAdapter(items, viewModel)
            requireView().findViewById<View>(R.id.lbl_products_others_empty).visibility = if (items.isEmpty()) VISIBLE else GONE
        })
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading(it) })
        viewModel.onFeedback.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { baseActivityViewModel?.addFeedback(it.parameters) }
        })
        viewModel.removeFeedback.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { baseActivityViewModel?.closeFeedback() }
        })
        viewModel.openService.observe(viewLifecycleOwner, Observer { event ->
            when (event.getContentIfNotHandled()) {
                ProductCardType.VAS -> parentFragmentManager.beginTransaction().add(id, VasFragment.newInstance()).addToBackStack(null).commit()
                ProductCardType.CREDIT_LIMIT -> parentFragmentManager.beginTransaction().add(id, CreditLimitFragment.newInstance()).addToBackStack(null).commit()
                else -> Unit
            }
        })
        viewModel.navigateBackEvent.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { parentFragmentManager.popBackStack() }
        })
        viewModel.closeEvent.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let { closeToHomeClick() }
        })
    }

    /** The line's add-ons on the first add-on tab; on a category's tab its countries (if any) and its bundles. */
    private fun showAddons() {
        val countries = requireView().findViewById<RecyclerView>(R.id.rv_products_countries)
        val list = requireView().findViewById<RecyclerView>(R.id.rv_products_addons)
        val empty = requireView().findViewById<TextView>(R.id.lbl_products_addons_empty)
        val state = if (viewModel.getSelectedAddonPosition() == 0) {
            countries.visibility = GONE
            viewModel.activeAddonsList.value?.also { list.adapter = MyAddOnsAdapter(it.data.flatMap { addon -> addon.products }, this) }
        } else {
            val countryList = viewModel.countryListByCategoryId.value?.data.orEmpty()
            countries.visibility = if (countryList.isEmpty()) GONE else VISIBLE
            countries.adapter = ProductCountryAdapter(countryList.map { it.country }, this, viewModel.selectedCountryPos.value ?: -1)
            viewModel.bundleListByCategoryId.value?.also { list.adapter = BundleAdapter(it.data.map { bundle -> bundle.product }, this) }
        }
        empty.visibility = if (state?.isEmpty == true) VISIBLE else GONE
        empty.text = state?.emptyMessage?.let { viewModel.getValueOrKey(it) }
    }

    override fun onProductSelected(product: ProductsCategoriesResponse.Product) = viewModel.changeAddOnStatus(product)

    override fun onCountrySelected(country: ProductsCategoriesResponse.Country, countryId: Int) =
        viewModel.onCountrySelected(country, countryId)

    override fun onLoading(isLoading: Boolean) = isLoading(isLoading)

    override fun onFeedbackAsked(feedbackParameters: FeedbackParameters) {
        baseActivityViewModel?.addFeedback(feedbackParameters)
    }

    override fun onNavigationCancel() {
    }

    override fun setupTobi() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.lbl_products_others_empty).text = viewModel.getValueOrKey("myproducts.others.empty")
    }
}
