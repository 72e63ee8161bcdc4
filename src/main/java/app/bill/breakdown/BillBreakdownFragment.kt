/*
 * Shows a bill's breakdown (amounts, phone identifier and due date) and lets the user enter an
 * amount, pick a saved payment card, pay, or download the bill. newInstance packs the arguments,
 * and onAttach unpacks them and requires the host to implement BillBreakDownNavigator.
 * onViewCreated then binds views, wires buttons, subscribes to BillBreakdownViewModel and asks it
 * for payment cards. Each ViewState from the view model is drawn by render, while its one-shot
 * events are forwarded to the navigator. A TextWatcher trims invalid decimal input in the amount
 * field before the view model sees the final text, and a posted scroll listener fades the activity
 * header title.
 */
package app.bill.breakdown

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.bill.adapter.PaymentCardRecyclerObject
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.LanguageUseCase
import app.network3.AppNetworkClient
import qa.vodafone.myvodafone.R.id as ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView

/**
 * onAttach throws unless the host implements BillBreakDownNavigator, and every navigation outcome
 * below is handed to that host. The fragment itself keeps only view wiring plus small pieces of
 * input and scroll state.
 */
class BillBreakdownFragment : BaseFragment() {

    companion object {

        /**
         * Stores the four values as Serializable arguments under fixed keys that onAttach reads
         * back. A key changed here must change there too, or the matching lateinit field stays
         * unset and setupObservers throws when it reads it.
         */
        fun newInstance(
            othersBillResponse: BillInfoResponse,
            billJourneyType: BillJourneyType,
            identificationType: IdentificationType,
            paymentFlow: PaymentResult
        ): BillBreakdownFragment {
            val args = Bundle()
            val fragment = BillBreakdownFragment()

            args.putSerializable("BILL_INFORMATION", othersBillResponse)
            args.putSerializable("JOURNEY_TYPE", billJourneyType)
            args.putSerializable("IDENTIFICATION_TYPE", identificationType)
            args.putSerializable("BUNDLE_PAYMENT_FLOW", paymentFlow)

            fragment.arguments = args
            return fragment
        }

    }

    lateinit var scrolArea: ScrollView
    lateinit var headerTitle: TextView
    lateinit var downloadConstraint: ConstraintLayout
    lateinit var headerConstraint: ConstraintLayout
    lateinit var tvTotalAmount: TextView
    lateinit var tvTotalQr: TextView
    lateinit var tvTotal: TextView
    lateinit var tvLastBill: TextView
    private lateinit var viewModel: BillBreakdownViewModel
    /**
     * Remembers which side of the header's bottom edge the scroll position was last on, so the
     * fade calls fire only when that edge is crossed rather than on every scroll event.
     */
    private var scrollAboveTitle = true
    private var scrollObserverFadeTitle: ViewTreeObserver.OnScrollChangedListener? = null
    private lateinit var othersBillResponse: BillInfoResponse
    private lateinit var billJourneyType: BillJourneyType
    private lateinit var identificationType: IdentificationType
    private lateinit var paymentFlow: PaymentResult
    private var ctx: Context? = null
    lateinit var billBreakDownNavigator: BillBreakDownNavigator
    /**
     * Goes false once the view model asks to hide the bill date and is never set back, so every
     * later render keeps the last-bill label invisible.
     */
    private var showDate = true
    /**
     * Index of a just-typed character that afterTextChanged must delete; -1 means no removal is
     * pending.
     */
    private var removeChar = -1
    /**
     * Built with the fragment from singleton repositories; setupUI asks it for the app language to
     * choose the amount field's drawables.
     */
    private val languageUseCase = LanguageUseCase(
        SessionRepositoryImpl.getInstance(), LocalPreferencesRepositoryImpl.getInstance(
            AppNetworkClient.ServiceLocator.getInstance().application
        ))


    /**
     * Invoked through the card list's validation callback. The pay buttons are enabled only when
     * the latest view state allows payment and a card is selected; with no view state yet, payment
     * counts as not allowed.
     */
    fun checkPayButtonValidations() {
        val isCardSelected =
            requireView().findViewById<PaymentCardsRecyclerView>(ViewIds.recyclerViewBillBreakDownPaymentCards)
                .isCardSelected()
        val payBillActionEnable = viewModel.viewState.value?.payBillActionEnable ?: false

        enablePayBillButton(payBillActionEnable && isCardSelected)
    }

    /**
     * The real and the dummy pay button always share one enabled state.
     */
    fun enablePayBillButton(enable: Boolean) {
        requireView().findViewById<Button>(ViewIds.btn_billbreakdown_pay_bill).isEnabled = enable
        requireView().findViewById<Button>(ViewIds.btn_dummy_billbreakdown_pay_bill).isEnabled = enable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bill_breakdown, container, false)
    }

    /**
     * Order matters here: setupUI assigns the lateinit views that render reads, setupObservers
     * hands the onAttach arguments to the view model before observing, and cards are requested
     * last so the paymentCards observer is already registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BillBreakdownViewModel::class.java)
        setupUI()
        setupButtons()
        setupObservers()
        setupStrings()
        setupTobi()
        // Posted instead of run directly so the task reads headerConstraint.bottom after the
        // queued layout work rather than while the header may still be unmeasured.
        requireView().post(ScrollSetupTask())
        viewModel.getPaymentCards()
    }

    /**
     * Applies one ViewState to the screen. It repeats the card check of checkPayButtonValidations,
     * so the pay buttons follow both the view model and the current card selection.
     */
    private fun render(viewState: BillBreakdownViewModel.ViewState) {
        if (viewState.isLoading) isLoading(true) else isLoading(false)
        enablePayBillButton(viewState.payBillActionEnable && requireView().findViewById<PaymentCardsRecyclerView>(
            ViewIds.recyclerViewBillBreakDownPaymentCards
        ).isCardSelected())
        val bt = requireView().findViewById<Button>(ViewIds.btn_billbreakdown_download_bill)
        bt.visibility =
            if (viewState.downloadActionVisible) View.VISIBLE else View.GONE
        val et = requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
        // The underline turns red while the view model flags the amount, and otherwise gets the
        // same dark gray that setupUI applies at start.
        if (viewState.showRedUnderline) {
            et.background.setTint(resources.getColor(R.color.mva_red))
        } else {
            et.background.setTint(resources.getColor(R.color.mva_gray_very_dark))

        }

        bt.isEnabled = viewState.downloadButtonEnabled
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_unbilled_amount).text =
            viewState.unbilledAmount
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_myphone_number).text =
            viewState.identifier
        // INVISIBLE keeps the label's space in the layout, so hiding the date does not shift the
        // rows below.
        if (!showDate) tvLastBill.visibility = View.INVISIBLE
        else tvLastBill.text = viewState.dueBy
        tvTotalAmount.text = viewState.totalAmountToPay
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_payments_amount).text =
            viewState.paymentsMade
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_last_billed_amount).text =
            viewState.lastBilledAmount

        // Pixel density, or 1 when there is no context, converts the fixed 6 dp gap below into
        // pixels.
        val displayRatio = context?.resources?.displayMetrics?.run {
            density
        } ?: 1.0f

        // Shrink the amount and QR labels proportionally when the total row is wider than the screen
        requireView().findViewById<AppCompatTextView>(ViewIds.lbl_billbreakdown_total)
            .layoutParams.let{
                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(it) else 0
            }.let { marginLeft ->
                tvTotalAmount.layoutParams.let{ if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0 }.let { marginLeft2 ->
                    val marginTotal = marginLeft + marginLeft2
                    val mgnLeftForQr= tvTotalQr.layoutParams.let{ if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0 }
                    // Reserved width for the total row: the total label's start margin, the
                    // amount's end margin, the QR label's end margin and 6 dp. At density 3 that
                    // gap alone adds 18 px.
                    val totalAmountMax = ((marginTotal + mgnLeftForQr + (6 * displayRatio))).toInt()
                    val totalLeft = tvTotal.width
                    val totalAmt = tvTotalAmount.width
                    val totalQr = tvTotalQr.width
                    // Widths come from the last layout pass. Without a context, the very large
                    // fallback width keeps leftWidthExtra positive, so nothing shrinks.
                    val widthPixels = context?.resources?.displayMetrics?.widthPixels?:100000000
                    var leftWidthExtra = widthPixels - (totalAmountMax + totalLeft + totalAmt + totalQr)
                    if(leftWidthExtra < 0 ){
                        // Both labels shrink by the same fraction of their combined width.
                        // Example: screen 1080, reserved 100, total 400, amount 500, QR 200 gives
                        // extra -120 and ratio 1 - 120/700 ≈ 0.83, so the amount becomes 414 and
                        // QR 165, for a total of 1079.
                        val eachStringDiff =  leftWidthExtra.toFloat()/(totalAmt+totalQr)
                        val ratio =  1.0f + (eachStringDiff)
                        tvTotalAmount.width = (totalAmt * ratio).toInt()
                        tvTotalQr.width = (totalQr * ratio).toInt()
                    }

                    // A null error leaves the label untouched. A non-blank one is shown with its
                    // icon, and a blank one clears the text and hides both views.
                    viewState.amountToPayError?.let { error ->
                        val errorView =
                            requireView().findViewById<TextView>(ViewIds.lbl_error)
                        val errorIcon =
                            requireView().findViewById<ImageView>(ViewIds.error_ic)

                        if (!error.isNullOrBlank()) {
                            errorView.text = error
                            errorIcon.visibility = View.VISIBLE
                            errorView.visibility = View.VISIBLE
                        } else {
                            errorView.text = ""
                            errorView.visibility = View.GONE
                            errorIcon.visibility = View.GONE
                        }
                    }


                }
            }
    }

    /**
     * Does nothing once the view is gone. Each clicked card passes its type, token and destination
     * URL to the view model, with a missing URL sent as an empty string.
     */
    private fun setupListOfSavedPayments(paymentCardResponseList: List<PaymentCardResponse>) {
        val paymentCards =
            view?.findViewById<PaymentCardsRecyclerView>(ViewIds.recyclerViewBillBreakDownPaymentCards)
        if (paymentCards != null) {
            paymentCards.setupPaymentCardList(PaymentCardRecyclerObject(paymentCardResponseList))
            paymentCards.clickedCard.observe(this, Observer {
                viewModel.setSelectedCardType(
                    it.cardType,
                    it.token,
                    it.destinationURL ?: ""
                )
            })
        }

    }

    // Fades the activity header title out or in as the header scrolls past the top
    inner class ScrollSetupTask : Runnable {
        /**
         * Compares the ScrollView's scrollY with the header's bottom edge in pixels: moving below
         * it fades the activity title out, and moving back above it fades the title in. The
         * listener is stored in scrollObserverFadeTitle so the destroy callbacks can remove that
         * same instance.
         */
        override fun run() {
            val scroll = requireView().findViewById<ScrollView>(ViewIds.scroll_billbreakdown)
            scrollObserverFadeTitle =
                ViewTreeObserver.OnScrollChangedListener {
                    if (scrollAboveTitle) {
                        if (scroll.scrollY > headerConstraint.bottom) {
                            scrollAboveTitle = false
                            baseActivityViewModel?.fadeOutHeaderTitle()
                        }
                    } else {
                        if (scroll.scrollY < headerConstraint.bottom) {
                            scrollAboveTitle = true
                            baseActivityViewModel?.fadeInHeaderTitle()
                        }
                    }
                }
            requireView().findViewById<ScrollView>(ViewIds.scroll_billbreakdown).viewTreeObserver.addOnScrollChangedListener(
                scrollObserverFadeTitle
            )

            // The listener reacts only to later scrolls, so a view that already starts past the
            // header, for example with a restored scroll offset, is handled once here.
            if (scroll.scrollY > headerConstraint.bottom) {
                scrollAboveTitle = false
                baseActivityViewModel?.fadeOutHeaderTitle()
            }
        }
    }

    /**
     * Runs before onViewCreated, so the arguments are in the lateinit fields by the time
     * setupObservers passes them on. A key with no value leaves its field unset.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
        if (context is BillBreakDownNavigator) {
            billBreakDownNavigator = context
            arguments?.let { args ->
                args.getSerializable("BILL_INFORMATION")?.let {
                    othersBillResponse = it as BillInfoResponse
                }
                args.getSerializable("JOURNEY_TYPE")?.let {
                    billJourneyType = it as BillJourneyType
                }
                args.getSerializable("IDENTIFICATION_TYPE")?.let {
                    identificationType = it as IdentificationType
                }
                args.getSerializable("BUNDLE_PAYMENT_FLOW")?.let {
                    paymentFlow = it as PaymentResult
                }
            }

        } else {
            // A host that is not a BillBreakDownNavigator is rejected at once, with the context's
            // string form in the message.
            throw RuntimeException("$context" + "BillBreakDownNavigator")
        }
    }

    override fun onDestroyView() {
        // Removes the listener added by ScrollSetupTask so it does not outlive the fragment's
        // view.
        scrolArea.viewTreeObserver.removeOnScrollChangedListener(scrollObserverFadeTitle)
        super.onDestroyView()
    }

    override fun onDestroy() {
        val viewTreeObserver = scrolArea.viewTreeObserver
        // A ViewTreeObserver that is no longer alive throws on calls other than isAlive, so
        // removal is attempted only while it is still alive.
        if (viewTreeObserver.isAlive) {
            scrolArea.viewTreeObserver.removeOnScrollChangedListener(scrollObserverFadeTitle)
        }
        setupTobi()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        headerConstraint.requestFocus()
    }

    /**
     * Both pay buttons go through onPayBillAction; the dummy button passes true to mark its flow.
     */
    override fun setupButtons() {

        val btn = requireView().findViewById<Button>(ViewIds.btn_billbreakdown_pay_bill)
        btn.setOnClickListener {
            viewModel.onPayBillAction()
        }
        val btnPayDummy =
            requireView().findViewById<Button>(ViewIds.btn_dummy_billbreakdown_pay_bill)
        btnPayDummy.setOnClickListener {
            viewModel.onPayBillAction(true)
        }

        requireView().findViewById<ImageView>(ViewIds.btn_billbreakdown_cancel).setOnClickListener {
            closeToHomeClick()
        }

        requireView().findViewById<ImageView>(ViewIds.btn_billbreakdown_back).setOnClickListener {
            // Focus is cleared and the keyboard closed before the view model is told to navigate
            // back.
            requireView().findViewById<ImageView>(ViewIds.btn_billbreakdown_back).clearFocus()
            closeKeyboard()
            viewModel.onNavigateBackAction()
        }

        requireView().findViewById<Button>(ViewIds.btn_billbreakdown_download_bill)
            .setOnClickListener {
                // The analytics event depends on the journey: MY_BILL sends the MB event and every
                // other journey the BB event, before the download itself is requested.
                if (billJourneyType == BillJourneyType.MY_BILL) {
                    baseActivityViewModel?.trackClickOnDownloadBillMB()
                } else {
                    baseActivityViewModel?.trackClickOnDownloadBillBB()
                }
                viewModel.billDownloadClick()
            }
        // The card list calls back here when its selection may have changed, so the pay buttons
        // are re-evaluated without waiting for a new view state.
        requireView().findViewById<PaymentCardsRecyclerView>(ViewIds.recyclerViewBillBreakDownPaymentCards)
            .setPaymentCardValidation {
                checkPayButtonValidations()
            }
    }

    override fun setupObservers() {
        // Screen tracking fires only for the MY_BILL journey.
        if (billJourneyType == BillJourneyType.MY_BILL) {
            baseActivityViewModel?.trackPayMyBillScreen()
            baseActivityViewModel?.trackMyBillScreen()
        }

        // Must run after onAttach has set all four fields; an unset lateinit here throws
        // UninitializedPropertyAccessException.
        viewModel.loadInitialParameters(
            othersBillResponse,
            billJourneyType,
            identificationType,
            paymentFlow
        )

        viewModel.viewState.observe(this, Observer {
            render(it)
        })

        // Each one-shot event below is acted on only when markHandled returns false, and its
        // payload is then read with peekContent.
        viewModel.navigateOnSuccess.observe(this, Observer {
            if (!it.markHandled()) {
                billBreakDownNavigator.onBillBreakdownSuccess(it.peekContent())
            }
        })

        viewModel.navigateOnDummySuccess.observe(this, Observer {
            if (!it.markHandled()) {
                // The loading indicator is shown before the navigator takes over the dummy payment
                // flow.
                isLoading(true)
                billBreakDownNavigator.onDummyBillBreakdownSuccess(
                    it.peekContent()
                )
            }
        })

        viewModel.navigationCancel.observe(this, Observer {
            if (!it.markHandled()) billBreakDownNavigator.onNavigationCancel()
        })

        viewModel.navigationBack.observe(this, Observer {
            if (!it.markHandled()) {
                billBreakDownNavigator.onBillBreakdownNavigationBack()
            }
        })

        // An SMS-sent event and a bill-download event lead to the same navigator call, both with
        // the current journey type.
        viewModel.smsSent.observe(this, Observer {
            if (!it.markHandled())
                billBreakDownNavigator.onBillDownload(it.peekContent(), billJourneyType)
        })

        viewModel.billDownload.observe(this, Observer {
            if (!it.markHandled())
                billBreakDownNavigator.onBillDownload(it.peekContent(), billJourneyType)
        })

        // OTP generation errors have no event wrapper, so every emitted message is shown as a
        // short toast.
        viewModel.getGenerateOtpError().observe(this, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        viewModel.sendFeedback.observe(this, Observer {
            if (!it.markHandled()) {
                billBreakDownNavigator.onFeedbackAsked(it.peekContent())
            }
        })
        viewModel.getAmount().observe(this, Observer {
            // This setText passes through the amount TextWatcher, which sends the value back to
            // onAmountToPayInput.
            requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                .setText(it)
        })

        viewModel.getHideBillDate().observe(this, Observer {
            // Only a true value has an effect; a later false does not bring the date back.
            if (it) showDate = false
        })

        viewModel.paymentCards.observe(this, Observer {
            setupListOfSavedPayments(it)
        })

        viewModel.getOpenExternalUrl().observe(this, Observer {
            if (!it.markHandled()) {
                val url = it.peekContent()
                // The URL is opened with an ACTION_VIEW intent only when URLUtil accepts it as
                // valid.
                if (URLUtil.isValidUrl(url)) {
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(webIntent)
                } else {
                    val msg = "error on navigation to web external: $url"
                }
            }
        })
    }

    /**
     * Every label is looked up in stringRes by key, and the title key depends on whether the
     * journey is OTHERS_BILL.
     */
    override fun setupStrings() {
        requireView().findViewById<Button>(ViewIds.btn_billbreakdown_pay_bill).text =
            (stringRes.getAndParseHtmlOrKey("quick_pay.pay"))
        requireView().findViewById<Button>(ViewIds.btn_dummy_billbreakdown_pay_bill).text =
            (stringRes.getAndParseHtmlOrKey("dummyPayment.button"))
        requireView().findViewById<Button>(ViewIds.btn_billbreakdown_download_bill).text =
            (stringRes.getAndParseHtmlOrKey("bill_download.overlay.button"))
        requireView().findViewById<TextInputLayout>(ViewIds.lbl_billbreakdown_payment_amount_hint).hint =
            (stringRes.getValueOrKey("mybill.payments.amount_to_pay_hint"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_title).text =
            (stringRes.getAndParseHtmlOrKey(if (billJourneyType == BillJourneyType.OTHERS_BILL) "retrieve_billing_info.title" else "mybill.header.title"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_total).text =
            (stringRes.getAndParseHtmlOrKey("billbox.total_outstanding"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_secure_transaction).text =
            (stringRes.getAndParseHtmlOrKey("pay_my_bill.SSL_VAT_message"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_payment_method_title).text =
            (stringRes.getAndParseHtmlOrKey("mybill.payments.payment_method.title"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_payment_title).text =
            (stringRes.getAndParseHtmlOrKey("mybill.payments.title"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_last_billed).text =
            (stringRes.getAndParseHtmlOrKey("billing_info.last_billed_amount"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_payments).text =
            (stringRes.getAndParseHtmlOrKey("mybill.bill_details.last_payments"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_unbilled).text =
            (stringRes.getAndParseHtmlOrKey("billing_info.unbilled_amount"))
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_myphone_title).text =
            (stringRes.getAndParseHtmlOrKey("mybill.bill_details.my_phone"))
        val parsedEmptyString = stringRes.getAndParseHtmlOrKey("")
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_total_QR).text =
            parsedEmptyString
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_myphone_qr_last_billed_amount).text =
            parsedEmptyString
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_myphone_qr_payments_amount).text =
            parsedEmptyString
        requireView().findViewById<TextView>(ViewIds.lbl_billbreakdown_myphone_qr_unbilled_amount).text =
            parsedEmptyString
    }

    override fun setupTobi() {
        setupTobiOnScroll(view?.findViewById<ScrollView>(ViewIds.scroll_billbreakdown))
    }

    /**
     * Caches the views that render, onResume and the destroy callbacks rely on, so it must run
     * before any view state is rendered.
     */
    override fun setupUI() {
        if ("" != "") requireView().findViewById<Button>(ViewIds.btn_dummy_billbreakdown_pay_bill).visibility =
            View.VISIBLE
        else requireView().findViewById<Button>(ViewIds.btn_dummy_billbreakdown_pay_bill).visibility =
            View.GONE
        scrolArea = requireView().findViewById(ViewIds.scroll_billbreakdown)
        requireView().findViewById<View>(ViewIds.bg_billbreakdown_header)

        tvTotalAmount = requireView().findViewById(ViewIds.lbl_billbreakdown_total_amount)
        tvTotalQr = requireView().findViewById(ViewIds.lbl_billbreakdown_total_QR)
        tvTotal = requireView().findViewById(ViewIds.lbl_billbreakdown_total)
        tvLastBill = requireView().findViewById(ViewIds.lbl_billbreakdown_last_bill)
        headerTitle = requireView().findViewById(ViewIds.lbl_billbreakdown_title)
        headerConstraint = requireView().findViewById(ViewIds.cl_billbreakdown_header)
        downloadConstraint = requireView().findViewById(ViewIds.cl_billbreakdown_download_bill)

        // For the Arabic app language, the field gets the Arabic QR image on the left and the edit
        // icon on the right.
        if (languageUseCase.getAppLanguage() == "ar") {
            requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                .setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.img_lbl_qr_arabic,
                    0,
                    R.drawable.ic_edit_red,
                    0
                )
        }

        val et = requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
        et.background.setTint(resources.getColor(R.color.mva_gray_very_dark))

        // Validation is split across two callbacks: onTextChanged records the offending position
        // in removeChar, and afterTextChanged deletes that single character and restores the
        // cursor.
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val current =
                    requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                        .getText().toString()
                if (removeChar > -1) {
                    val c = current.removeRange(removeChar, removeChar + 1)
                    val selectedCursorPos = removeChar
                    // removeChar is cleared before setText because setText runs this watcher
                    // again. If it were still set, the second pass would delete another character.
                    removeChar = -1
                    requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                        .setText(c)
                    // The cursor returns to where the rejected character was, right after the text
                    // that preceded it.
                    requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                        .setSelection(selectedCursorPos)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val current =
                    requireView().findViewById<TextInputEditText>(ViewIds.editTextAmountToPay)
                        .getText().toString()
                // Mark a typed character for removal when it adds a second decimal point
                // or a third digit after the decimal point
                when {
                    s != null -> {
                        // Kotlin's split with a String delimiter is literal, not a regex. Typing
                        // "." into "1.2" gives "1.2." and three parts, so index 3 is marked.
                        // Typing "5" at index 5 of "12.34" gives decimals "345", and since 5 is
                        // past the integer part's length of 2, index 5 is marked.
                        if (current.split(".").size > 2 && count == 1) {
                            removeChar = start
                        } else if (current.split(".").size == 2) {
                            if (count == 1 && current.split(".")[1].length == 3 && start > current.split(
                                    "."
                                )[0].length
                            ) {
                                removeChar = start
                            }
                        }
                    }
                }
                // The view model sees every change, including text that still holds a rejected
                // character. The setText in afterTextChanged then triggers one more call with the
                // trimmed text.
                viewModel.onAmountToPayInput(s.toString())
            }
        })

        // Losing focus on the amount field closes the keyboard.
        et.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                closeKeyboard()
            }
        }
    }
}
