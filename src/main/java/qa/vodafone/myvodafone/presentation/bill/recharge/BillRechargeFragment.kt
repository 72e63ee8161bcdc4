package qa.vodafone.myvodafone.presentation.bill.recharge

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.base.ui.BaseFragment
import app.bill.adapter.PaymentCardRecyclerObject
import app.core.strings.getValueOrKey
import com.google.android.material.tabs.TabLayout
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.home.adapter.VerticalViewPager

/**
 * Recharge: the recharge types as tabs, each type's products on a vertical pager, the number to recharge and the
 * way to pay (card, external link, credit balance or cash).
 */
class BillRechargeFragment : BaseFragment() {

    companion object {
        fun newInstance(productId: String?, rechargeType: String?, paymentFlow: PaymentResult) =
            BillRechargeFragment().apply {
                arguments = Bundle().apply {
                    putString("PRODUCT_ID", productId)
                    putString("RECHARGE_TYPE", rechargeType)
                    putSerializable("BUNDLE_PAYMENT_FLOW", paymentFlow)
                }
            }
    }

    private lateinit var viewModel: BillRechargeViewModel
    private lateinit var navigator: RechargeNavigator
    private var products: List<RechargeProductsResponse.ProductType> = emptyList()
    private var selectedType = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as RechargeNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bill_recharge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BillRechargeViewModel::class.java)
        viewModel.loadInitialParameter(requireArguments().getSerializable("BUNDLE_PAYMENT_FLOW") as PaymentResult)
        val productId = requireArguments().getString("PRODUCT_ID")
        val rechargeType = requireArguments().getString("RECHARGE_TYPE")
        if (productId != null && rechargeType != null) viewModel.setStartingRechargeProduct(RechargeProduct(productId, rechargeType))
        setupUI()
        setupButtons()
        setupObservers()
        setupStrings()
        setupTobi()
        viewModel.requestRechargeMenus()
        viewModel.getCurrentCreditBalance()
        viewModel.getPaymentCards()
    }

    private fun pager() = requireView().findViewById<VerticalViewPager>(ViewIds.viewpager_recharge)
    private fun tabs() = requireView().findViewById<TabLayout>(ViewIds.tl_recharge_types)
    private fun cards() = requireView().findViewById<PaymentCardsRecyclerView>(ViewIds.recyclerViewRechargePaymentCards)
    private fun msisdn() = requireView().findViewById<EditText>(ViewIds.et_recharge_msisdn).text.toString()
    private fun selectedProduct() = products.getOrNull(pager().currentItem)

    /** The credit-balance recharge the user confirmed in the overlay. */
    fun payForCreditBalanceRecharge() {
        val product = selectedProduct() ?: return
        viewModel.rechargeWithCreditBalance(product.id, product.name, product.price.toInt(), msisdn())
    }

    private fun showCards() {
        val list = viewModel.paymentCards.value ?: return
        val balance = viewModel.currentCreditBalance.value
        val byBalance = selectedProduct()?.canBeBoughtUsingBalance ?: false
        // greyed when the product can't be bought by balance, or the balance doesn't cover its price
        val canBuy = byBalance && balance != null && balance.currentBalance >= selectedProduct()!!.price
        cards().setupPaymentCardList(PaymentCardRecyclerObject(list, viewModel.isCategoryTypeCreditBalance(selectedType) && balance != null,
            balance?.let { "${it.currentBalance}" } ?: "", canBuy, { viewModel.showGreyedOutFeedback(byBalance) }, false, false, 0))
    }

    override fun setupUI() {
        tabs().addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedType = tab.position
                viewModel.selectRechargeType(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        pager().addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showCards()
        })
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn_recharge_pay).setOnClickListener {
            val product = selectedProduct() ?: return@setOnClickListener
            closeKeyboard()
            viewModel.payForRecharge(msisdn(), product.id, product.price.toInt())
        }
        requireView().findViewById<Button>(ViewIds.btn_dummy_recharge_pay).setOnClickListener {
            val product = selectedProduct() ?: return@setOnClickListener
            viewModel.payForRecharge(msisdn(), product.id, product.price.toInt(), true)
        }
        requireView().findViewById<View>(ViewIds.btn_recharge_back).setOnClickListener { navigator.onNavigationCancel() }
    }

    override fun setupObservers() {
        viewModel.rechargeTypes.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                tabs().removeAllTabs()
                it.peekContent().first.forEach { name -> tabs().addTab(tabs().newTab().setText(name), false) }
                tabs().getTabAt(it.peekContent().second ?: 0)?.select()
            }
        })
        viewModel.visibleRechargeProducts.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                products = it.peekContent().first
                pager().adapter = ViewPagerRechargeAdapter(requireContext(), products)
                pager().currentItem = it.peekContent().second ?: 0
                showCards()
            }
        })
        viewModel.paymentCards.observe(viewLifecycleOwner, Observer {
            showCards()
            cards().clickedCard.observe(viewLifecycleOwner, Observer { card ->
                viewModel.setSelectedCardType(card.cardType, card.token, card.destinationURL ?: "")
            })
        })
        viewModel.currentCreditBalance.observe(viewLifecycleOwner, Observer { showCards() })
        viewModel.onLoading.observe(viewLifecycleOwner, Observer { navigator.onLoading(it) })
        viewModel.sendFeedback.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onFeedbackAsked(it.peekContent())
        })
        viewModel.billingDetails.observe(viewLifecycleOwner, Observer { navigator.onRechargeSuccess(it) })
        viewModel.dummyPayDetails.observe(viewLifecycleOwner, Observer { navigator.onDummyRechargeSuccess(it) })
        viewModel.openExternalUrl.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled() && URLUtil.isValidUrl(it.peekContent())) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.peekContent())))
            }
        })
    }

    override fun setupStrings() {
        requireView().findViewById<Button>(ViewIds.btn_recharge_pay).text = getValueOrKey(stringRes, "recharge.pay")
        requireView().findViewById<Button>(ViewIds.btn_dummy_recharge_pay).text = getValueOrKey(stringRes, "dummyPayment.button")
    }

    override fun setupTobi() {
    }
}
