package presentation.bill.receipt

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import app.data.repository.BillingRepositoryImpl
import app.domain.usecase.UserBillingInfoUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import presentation.bill.result.BillResultView
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.PaymentResult

/**
 * The e-mail receipt of a payment: the address is filled from the journey's saved (or IDM) e-mail; sending it asks
 * the billing service to mail the confirmation.
 */
class ReceiptEmailFragment : BaseFragment() {

    companion object {
        fun newInstance(paymentResult: PaymentResult, billJourneyType: BillJourneyType) =
            ReceiptEmailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("PAYMENT_RESULT", paymentResult)
                    putSerializable("JOURNEY_TYPE", billJourneyType)
                }
            }
    }

    private lateinit var navigator: BillResultView
    private lateinit var paymentResult: PaymentResult
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val billingInfoUseCase = UserBillingInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = context as BillResultView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_receipt_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentResult = requireArguments().getSerializable("PAYMENT_RESULT") as PaymentResult
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun sendReceipt(email: String) {
        navigator.onLoading(true)
        scope.launch {
            val result = billingInfoUseCase.requestReceiptByEmail(paymentResult, email)
            navigator.onLoading(false)
            result.fold({
                navigator.onFeedbackAsked(FeedbackParameters(
                    cancelable = true,
                    title = getValueOrKey(stringRes, "failure.overlay.error.title"),
                    description = getValueOrKey(stringRes, "general.error_info"),
                    iconRes = R.drawable.ic_warning_hi_light_theme,
                    proceedAction = "SEND_EMAIL_ERROR",
                    statusAction = "SEND_EMAIL_ERROR",
                    showCloseButton = true,
                    closeButtonText = getValueOrKey(stringRes, "overlay.message.close")
                ))
            }, {
                navigator.onFeedbackAsked(FeedbackParameters(
                    cancelable = true,
                    title = getValueOrKey(stringRes, "payment.receipts_overlay.success", email),
                    iconRes = R.drawable.ic_tick_hifi_red,
                    proceedAction = "CLOSE_RECEIPT_SUCCESS_FEEDBACK",
                    statusAction = "CLOSE_RECEIPT_SUCCESS_FEEDBACK",
                    showCloseButton = true,
                    closeButtonText = getValueOrKey(stringRes, "overlay.message.close")
                ))
            })
        }
    }

    override fun setupUI() {
        requireView().findViewById<EditText>(ViewIds.input_receipt_email).setText(paymentResult.savedEmail)
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn_receipt_send).setOnClickListener {
            val email = requireView().findViewById<EditText>(ViewIds.input_receipt_email).text.toString().trim()
            val error = requireView().findViewById<TextView>(ViewIds.lbl_receipt_error)
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                error.visibility = View.GONE
                closeKeyboard()
                sendReceipt(email)
            } else {
                error.text = getValueOrKey(stringRes, "payment.receipts_overlay.invalid_email")
                error.visibility = View.VISIBLE
            }
        }
        requireView().findViewById<Button>(ViewIds.btn_receipt_cancel).setOnClickListener {
            if (paymentResult.hasSavedPaymentCard) navigator.onPaymentResultNavigationFinishShowTipOne()
            else navigator.onPaymentResultNavigationFinishShowTipTwo()
        }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.lbl_receipt_title).text =
            getValueOrKey(stringRes, "payment.receipts_overlay.title")
        requireView().findViewById<Button>(ViewIds.btn_receipt_send).text = getValueOrKey(stringRes, "payment.receipts_overlay.send")
        requireView().findViewById<Button>(ViewIds.btn_receipt_cancel).text = getValueOrKey(stringRes, "payment.receipts_overlay.cancel")
    }

    override fun setupObservers() {
    }

    override fun setupTobi() {
    }
}
