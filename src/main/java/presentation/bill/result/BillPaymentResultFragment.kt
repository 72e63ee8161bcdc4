package presentation.bill.result

import android.content.Context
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
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import qa.vodafone.myvodafone.domain.entity.PaymentFlow
import qa.vodafone.myvodafone.domain.entity.PaymentResult

/** The payment's result: success or failure, then saving the card, the e-mail receipt, retry or finish. */
class BillPaymentResultFragment : BaseFragment() {

    companion object {
        fun newInstance(paymentResult: PaymentResult, billJourneyType: BillJourneyType?) =
            BillPaymentResultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PAYMENT_RESULT", paymentResult)
                    putSerializable("JOURNEY_TYPE", billJourneyType)
                }
            }
    }

    private lateinit var viewModel: BillPaymentResultViewModel
    private lateinit var navigator: BillResultView
    private lateinit var paymentResult: PaymentResult

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as BillResultView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bill_payment_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BillPaymentResultViewModel::class.java)
        paymentResult = requireArguments().getSerializable("PAYMENT_RESULT") as PaymentResult
        // how the journey ends: a guest, a saved card or a new card, with or without the e-mail the receipt goes to
        paymentResult.paymentFlow = paymentResult.paymentFlow ?: when {
            !paymentResult.isLoggedIn -> PaymentFlow.NO_LOGGED_IN
            paymentResult.paymentMethod == PaymentCard.TOKEN ->
                if (paymentResult.savedEmail.isEmpty()) PaymentFlow.TOKEN_NO_EMAIL else PaymentFlow.TOKEN_EMAIL
            else -> if (paymentResult.savedEmail.isEmpty()) PaymentFlow.DEBIT_NO_EMAIL else PaymentFlow.DEBIT_EMAIL
        }
        setupUI()
        setupButtons()
        setupObservers()
        setupStrings()
        setupTobi()
        viewModel.loadInitialParameters(paymentResult, requireArguments().getSerializable("JOURNEY_TYPE") as BillJourneyType?)
    }

    override fun setupObservers() {
        viewModel.getOnReadToRender().observe(viewLifecycleOwner, Observer { if (!it.markHandled()) render() })
        viewModel.getOnLoading().observe(viewLifecycleOwner, Observer { if (!it.markHandled()) navigator.onLoading(it.peekContent()) })
        viewModel.getOnFeedbackAsked().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onFeedbackAsked(it.peekContent())
        })
        viewModel.getOpenReplaceCard().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onReachMaxCreditCards(it.peekContent().first, it.peekContent().second)
        })
        viewModel.onActionRetry.observe(viewLifecycleOwner, Observer { if (!it.markHandled()) navigator.onPaymentResultNavigationRetry() })
        viewModel.getOnHideFragmentResult().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                requireView().findViewById<View>(ViewIds.bill_success_main_area).visibility =
                    if (it.peekContent()) View.GONE else View.VISIBLE
                if (it.peekContent()) viewModel.onFinishAnimationOpenSendReceipt()
            }
        })
        viewModel.getOnOpenSendBillReceipt().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onOpenSendBillReceiptClicked()
        })
        viewModel.getOnEmailSent().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) navigator.onPaymentResultNavigationFinish()
        })
    }

    private fun render() {
        val success = viewModel.isSuccessPayment
        val canSaveCard = success && paymentResult.isLoggedIn &&
            (paymentResult.paymentMethod == PaymentCard.CREDIT || paymentResult.paymentMethod == PaymentCard.DEBIT)
        requireView().findViewById<TextView>(ViewIds.lbl_payment_result_title).text = getValueOrKey(stringRes,
            if (success) "payment_result_info.success_status" else "payment_result_info.failure_status")
        requireView().findViewById<TextView>(ViewIds.lbl_payment_result_message).text =
            if (success) paymentResult.transactionId else paymentResult.message
        requireView().findViewById<View>(ViewIds.btn_payment_result_retry).visibility = if (success) View.GONE else View.VISIBLE
        requireView().findViewById<View>(ViewIds.btn_payment_result_receipt).visibility = if (success && !canSaveCard) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ViewIds.btn_payment_result_save_card).visibility = if (canSaveCard) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ViewIds.btn_payment_result_no_save_card).visibility = if (canSaveCard) View.VISIBLE else View.GONE
        if (canSaveCard) viewModel.onAskToSaveCardEvent()
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(true)
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn_payment_result_finish).setOnClickListener {
            navigator.onPaymentResultNavigationFinish()
        }
        requireView().findViewById<Button>(ViewIds.btn_payment_result_retry).setOnClickListener { viewModel.onActionRetry() }
        requireView().findViewById<Button>(ViewIds.btn_payment_result_save_card).setOnClickListener { viewModel.onStoreCreditCard() }
        requireView().findViewById<Button>(ViewIds.btn_payment_result_no_save_card).setOnClickListener {
            viewModel.onRejectSaveCardWithoutEmail()
        }
        requireView().findViewById<Button>(ViewIds.btn_payment_result_receipt).setOnClickListener {
            viewModel.onAskForReceiptEvent()
            viewModel.onOpenSendBillReceipt()
        }
    }

    override fun setupStrings() {
        requireView().findViewById<Button>(ViewIds.btn_payment_result_finish).text = getValueOrKey(stringRes, "payment_result.finish")
        requireView().findViewById<Button>(ViewIds.btn_payment_result_retry).text = getValueOrKey(stringRes, "payment_result.retry")
        requireView().findViewById<Button>(ViewIds.btn_payment_result_save_card).text = getValueOrKey(stringRes, "payment.save_card")
        requireView().findViewById<Button>(ViewIds.btn_payment_result_no_save_card).text = getValueOrKey(stringRes, "payment.no_save_card")
        requireView().findViewById<Button>(ViewIds.btn_payment_result_receipt).text = getValueOrKey(stringRes, "payment.receipt")
    }
}
