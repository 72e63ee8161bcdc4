package presentation.bill.quickpay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.bill.adapter.PaymentCardRecyclerObject
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.home.adapter.VerticalViewPager

/** Quick pay: any number's bill, an amount picked on the vertical pager (or typed) and a card; then the gateway. */
class QuickPayFragment : BaseFragment() {

    companion object {
        fun newInstance(paymentFlow: PaymentResult) = QuickPayFragment().apply {
            arguments = Bundle().apply { putSerializable("BUNDLE_PAYMENT_FLOW", paymentFlow) }
        }
    }

    lateinit var viewModel: QuickPayViewModel
    lateinit var ivLines: ImageView
    lateinit var viewpagerQuickpay: VerticalViewPager
    var scrollInCenter = 0
    // The amounts of the picker, in QAR, from the 20 QAR minimum
    val qrValuesToPay: List<String> = (20..500 step 10).map { it.toString() }
    private lateinit var navigator: QuickPayView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as QuickPayView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_quick_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QuickPayViewModel::class.java)
        viewModel.loadInitialParameter(requireArguments().getSerializable("BUNDLE_PAYMENT_FLOW") as PaymentResult)
        baseActivityViewModel?.onQuickPaySetup()
        setupUI()
        setupButtons()
        setupObservers()
        setupStrings()
        setupTobi()
        viewModel.getPaymentCards()
    }

    private fun cards() = requireView().findViewById<PaymentCardsRecyclerView>(ViewIds.recyclerViewQuickPayPaymentCards)

    override fun setupUI() {
        ivLines = requireView().findViewById(ViewIds.iv_quickpay_lines)
        viewpagerQuickpay = requireView().findViewById(ViewIds.viewpager_quickpay)
        // the page listener fades the pages up to three away from the current one: they are kept
        viewpagerQuickpay.offscreenPageLimit = 3
        viewpagerQuickpay.adapter = ViewPagerQuickPayAdapter(requireContext(), qrValuesToPay)
        viewpagerQuickpay.addOnPageChangeListener(QuickPayPageListener(viewpagerQuickpay, this))
        viewModel.changeAmountFromScroll(qrValuesToPay[viewpagerQuickpay.currentItem])
        requireView().findViewById<EditText>(ViewIds.et_quick_mobile_msisdn).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = viewModel.setMsisdn(s.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn_quick_pay_bill).setOnClickListener {
            closeKeyboard()
            viewModel.validateMsisdnAndSubmit()
        }
        requireView().findViewById<Button>(ViewIds.btn_dummy_quick_pay_bill).setOnClickListener {
            viewModel.validateMsisdnAndSubmit(true)
        }
        requireView().findViewById<View>(ViewIds.btn_quickpay_back).setOnClickListener {
            navigator.onQuickPayNavigatorNavigationBack()
        }
        cards().setPaymentCardValidation {
            requireView().findViewById<Button>(ViewIds.btn_quick_pay_bill).isEnabled =
                (viewModel.getEnablePayButton().value ?: false) && cards().isCardSelected()
        }
    }

    override fun setupObservers() {
        viewModel.amountToRecharge.observe(viewLifecycleOwner, Observer { viewModel.onAmountToPayInput(it) })
        viewModel.getEnablePayButton().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(ViewIds.btn_quick_pay_bill).isEnabled = it && cards().isCardSelected()
        })
        viewModel.viewState.observe(viewLifecycleOwner, Observer { navigator.onLoading(it.isLoading) })
        viewModel.paymentCards.observe(viewLifecycleOwner, Observer {
            cards().setupPaymentCardList(PaymentCardRecyclerObject(it))
            cards().clickedCard.observe(viewLifecycleOwner, Observer { card ->
                viewModel.setSelectedCardType(card.cardType, card.token, card.destinationURL ?: "")
            })
        })
        viewModel.sendFeedback.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onFeedbackAsked(it.peekContent())
        })
        viewModel.quickPaySuccessResult.observe(viewLifecycleOwner, Observer { navigator.onQuickPaySuccess(it) })
        viewModel.quickPayDummySuccessResult.observe(viewLifecycleOwner, Observer { navigator.onDummyQuickPaySuccess(it) })
        viewModel.openExternalUrl.observe(viewLifecycleOwner, Observer {
            if (!it.markHandled() && URLUtil.isValidUrl(it.peekContent())) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.peekContent())))
            }
        })
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.lbl_quickpay_title).text = getValueOrKey(stringRes, "quick_pay.title")
        requireView().findViewById<Button>(ViewIds.btn_quick_pay_bill).text = getValueOrKey(stringRes, "quick_pay.pay")
        requireView().findViewById<Button>(ViewIds.btn_dummy_quick_pay_bill).text = getValueOrKey(stringRes, "dummyPayment.button")
    }

    override fun setupTobi() {
    }
}
