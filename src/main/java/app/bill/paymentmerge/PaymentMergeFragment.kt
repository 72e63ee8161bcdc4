/*
 * Hosts two collapsible payment sections on one screen: retrieving a bill by account number or
 * phone number, and quick-paying a phone number with an amount and a saved card. Each section
 * reads and writes its own ViewModel (RetrieveBillViewModel and QuickPayViewModel).
 * PaymentMergeViewModel supplies the subscriber carousel, a phone number handed over for quick
 * pay, and back navigation. The hosting Activity must implement PaymentMergeNavigator, which
 * receives loading state, feedback requests and screen navigation. Arguments are read in onAttach
 * and the ViewModels are created in onCreateView; onViewCreated then builds the UI, listeners,
 * strings and observers in a fixed order before the saved cards are requested.
 */
package app.bill.paymentmerge

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.bill.retrieve.RetrieveBillViewModel
import app.bill.adapter.PaymentCardRecyclerObject
import app.feedback.FeedbackParameters
import app.util.Event
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import app.util.ComponentHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_payment_merge.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.data.models.PaymentCardResponse
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.util.PrefixEditText
import presentation.bill.quickpay.QuickPayViewModel

class PaymentMergeFragment : BaseFragment() {

    // region --------- Lateinit ---------
    private lateinit var paymentMergeViewModel: PaymentMergeViewModel
    private lateinit var retrieveBillViewModel: RetrieveBillViewModel
    private lateinit var quickPayViewModel: QuickPayViewModel

    /**
     * Set in onAttach from the host context. Loading flags, feedback requests and screen
     * navigation from this fragment all go through it.
     */
    private lateinit var paymentMergeNavigator: PaymentMergeNavigator
    // endregion

    // region --------- Bundle ---------
    private lateinit var paymentFlow: PaymentResult          // payment flow passed in the arguments
    /**
     * Keeps this default instance when newInstance was given null, so setupStrings can read
     * totalAmountToPay without a null check.
     */
    private var othersBillResponse: BillInfoResponse = BillInfoResponse()  // bill info passed in the arguments
    /**
     * Read once, when the fragment object is constructed. Null means there is no session user, and
     * setupUI then shows the two sections without the postpaid header.
     */
    val user: User? = SessionRepositoryImpl.getInstance().getUserInfo().value
    // endregion

    // region --------- Variables ---------
    private var isSavedPaymentsSet = false
    /**
     * Last card list delivered by quickPayViewModel.paymentCards. It is cached here because the
     * card list view is only filled when the quick pay section is first expanded.
     */
    private var listOfSavedPaymentMethods: List<PaymentCardResponse> = ArrayList()
    /**
     * Index of a just-typed amount character that afterTextChanged must delete; -1 means nothing
     * is pending.
     */
    private var removeChar = -1
    /**
     * Subscriber numbers for the postpaid carousel. The list is cleared in setupUI and filled by
     * the getMsisdnList observer.
     */
    private val subscriberList = kotlin.collections.ArrayList<String>()
    /**
     * Compared with the shouldExpand intent extra in handleDeepLink to pick which section opens.
     */
    private val retrieveExpandValue =  ""
    private val quickPayExpandValue = ""

    /**
     * Kept as properties so the watcher objects created in retrieveSetupUI and quickPaySetupUI
     * stay referenced after they are attached.
     */
    private lateinit var textWatcherMsisdnRetrieveBill: TextWatcher
    private lateinit var textWatcherMsisdnQuickPay: TextWatcher
    // endregion

    // region --------- Super ---------
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement PaymentMergeNavigator. Any other Activity fails at once with a
        // RuntimeException whose message is the context string followed by the interface name.
        if (context !is PaymentMergeNavigator) {
            throw RuntimeException(context.toString() + "PaymentMergeNavigator")
        }
        paymentMergeNavigator = context
        // Arguments are read here, before any view exists. A missing BUNDLE_PAYMENT_FLOW leaves
        // paymentFlow uninitialised, and quickPaySetupObservers would then throw when it reads it.
        arguments?.let {
            it.getSerializable(BUNDLE_PAYMENT_FLOW)?.let { res -> paymentFlow = res as PaymentResult }
            it.getSerializable(BILL_INFORMATION)?.let { res -> othersBillResponse = res as BillInfoResponse }
        }
    }

    /**
     * All three ViewModels are scoped to this fragment through ViewModelProviders.of(this), so
     * they outlive configuration changes but are not shared with the Activity.
     */
    override fun onCreateView
            (inflater: LayoutInflater,
             container: ViewGroup?,
             savedInstanceState: Bundle?): View? {
        loadCustomTypeFaces()
        paymentMergeViewModel = ViewModelProviders.of(this).get(PaymentMergeViewModel::class.java)
        retrieveBillViewModel = ViewModelProviders.of(this).get(RetrieveBillViewModel::class.java)
        quickPayViewModel = ViewModelProviders.of(this).get(QuickPayViewModel::class.java)
        return inflater.inflate(R.layout.fragment_payment_merge, container, false)
    }

    override fun onViewCreated
                (view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. setupUI resets visibility and attaches the text watchers, and
        // setupButtons and setupStrings then work on the same views. setupObservers comes last, so
        // quickPayViewModel.loadInitialParameter runs after the widgets exist.
        setupUI()
        setupButtons()
        setupTobi()
        setupStrings()
        setupObservers()

        // Requested after the paymentCards observer is registered, so the result lands in
        // listOfSavedPaymentMethods.
        quickPayViewModel.getPaymentCards()

        // Forces the card list to be rebuilt the next time quick pay is expanded, since this view
        // hierarchy is new.
        isSavedPaymentsSet = false
    }

    /**
     * Gives fields that already hold text the focused-label look when the screen resumes. An
     * example is text the system restored into the views after setupUI and setupStrings had reset
     * the labels and hints.
     */
    override fun onResume() {
        super.onResume()

        // region --------- Retrieve and Pay General init handling ---------
        val msisdnValue = requireView().findViewById<PrefixEditText>(R.id.etPaymentMergeRetrievePay2).text
        if (!msisdnValue.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.etPaymentMergeRetrievePay2title).visibility = View.VISIBLE
            // Selects the same identification type index that focusing the phone field selects.
            // The retrieve ViewModel then treats a prefilled number the same way as one typed
            // after focusing that field.
            retrieveBillViewModel.onIdentificationTypeSelected(0)
            requireView().findViewById<TextInputLayout>(R.id.etPaymentMergeRetrievePay2Layout).hint = ""
            requireView().findViewById<PrefixEditText>(R.id.etPaymentMergeRetrievePay2).setTextColor(resources.getColor(R.color.mva_black))
        }
        // endregion

        // region --------- Quick Pay General init handling ---------
        val msisdn = requireView().findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn).text
        if ((!msisdn.isNullOrEmpty())) {
            requireView().findViewById<TextView>(R.id.quickPaySubTitle1).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.et_quick_mobile_msisdn_layout).hint = ""
            requireView().findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn).setTextColor(resources.getColor(R.color.mva_black))
        }

        // Same label handling, applied to the amount field.
        val amountToPay = requireView().findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).text
        if ((!amountToPay.isNullOrEmpty())) {
            requireView().findViewById<TextView>(R.id.quickPaySubTitle2).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.et_quick_mobile_msisdn_custom_value_layout).hint = ""
            requireView().findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).setTextColor(resources.getColor(R.color.mva_black))
        }
        // endregion
    }
    // endregion

    companion object {

        /**
         * Argument keys shared by newInstance and onAttach.
         */
        private const val BUNDLE_PAYMENT_FLOW = "BUNDLE_PAYMENT_FLOW"
        private const val BILL_INFORMATION = "BILL_INFORMATION"

        /**
         * The factory that fills the arguments onAttach expects. othersBillResponse may be null,
         * in which case onAttach keeps the default BillInfoResponse.
         */
        fun newInstance(paymentFlow: PaymentResult,
                        othersBillResponse: BillInfoResponse?) =
                PaymentMergeFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(BUNDLE_PAYMENT_FLOW, paymentFlow)
                        putSerializable(BILL_INFORMATION, othersBillResponse)
                    }
                }
    }

    /**
     * Opens at most one section, based on the launching Activity's shouldExpand extra, and
     * retrieve is checked first. It runs after retrieveSetupUI and quickPaySetupUI, which collapse
     * both sections, so the expansion is not undone.
     */
    private fun handleDeepLink() {
        // A null activity, intent or extras gives null here, and null equals neither constant.
        val deeplinkExpansionValue: String? = activity?.intent?.extras?.getString("shouldExpand")

        if (deeplinkExpansionValue == retrieveExpandValue)
        {
            clRetrieve2.visibility = View.VISIBLE
            val arrowImage: ImageView = view!!.findViewById(R.id.arrowRetrieve)
            arrowImage.setImageResource(R.drawable.icons_indicators_system_icons_chevron_up_e_60000)
        } else if (deeplinkExpansionValue == quickPayExpandValue){
            clQuickPay2.visibility = View.VISIBLE
            val arrowImage: ImageView = view!!.findViewById(R.id.arrowQuickPay)
            arrowImage.setImageResource(R.drawable.icons_indicators_system_icons_chevron_up_e_60000)

        }
    }

    private fun loadCustomTypeFaces() {
        Typeface.createFromAsset(context?.assets, "fontAssets/vdf_bold.ttf")
        Typeface.createFromAsset(context?.assets, "fontAssets/vdf_regular.ttf")
    }

    /**
     * Builds the horizontal subscriber carousel. It returns early unless at least two numbers are
     * present, so a single subscriber leaves the carousel hidden.
     */
    private fun handlePostpaidSubList() {
        if (subscriberList.isEmpty() || subscriberList.size < 2) return
        //setup listOfNumbers
        requireView().findViewById<View>(R.id.include_payment_merge_postpaid_carousel).visibility = View.VISIBLE

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = PaymentMergeAdapter(subscriberList, paymentMergeViewModel)
        requireView().findViewById<RecyclerView>(R.id.rvPaymentMerge).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPaymentMerge).setHasFixedSize(true)
        // The dot indicator in tlPaymentMerge is built only after getItemViewWidth emits, because
        // ComponentHelper needs the item width together with subscriberList.size.
        requireView().findViewById<RecyclerView>(R.id.rvPaymentMerge).adapter = adapter

        //setup swipe
        paymentMergeViewModel.getItemViewWidth().observe(viewLifecycleOwner, Observer { itemWidth ->
            // Set current position indicator
            ComponentHelper.addDotScrollOnHorizontalRecyclerView(itemWidth, subscriberList.size, requireActivity(), requireView().findViewById<RecyclerView>(R.id.rvPaymentMerge), requireView().findViewById<TabLayout>(R.id.tlPaymentMerge))

        })
    }

    /**
     * Ties the Tobi scroll behaviour of the base class to the scroll view svRetrieveAndPay.
     */
    override fun setupTobi() {
        setupTobiOnScroll(svRetrieveAndPay)

    }

    /**
     * Resets the postpaid header, then shows parts of it by user type. A primary postpaid user or
     * a FIXED user gets the bill-for text, the amount and the pay card, and the subscriber list is
     * requested. A non-primary postpaid user gets only the bill-for text, and other types or a
     * null user get none. Every path then runs retrieveSetupUI, quickPaySetupUI and handleDeepLink
     * in that order.
     */
    override fun setupUI() {
        // subscriberList outlives the view, so clearing it first stops numbers from a previous
        // view from being appended again when the getMsisdnList observer fires.
        subscriberList.clear()
        requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge2).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge4).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cvPostpaidPaymentMerge3).visibility = View.GONE
        requireView().findViewById<View>(R.id.include_payment_merge_postpaid_carousel).visibility = View.GONE
        if (user == null) {
            retrieveSetupUI()
            quickPaySetupUI()
            handleDeepLink()
            return
        }

        when (user.userType) {

            UserType.POSTPAID -> {
                if (user.primary) {
                    requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge2).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge4).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cvPostpaidPaymentMerge3).visibility = View.VISIBLE
                    // The answer arrives through the getMsisdnList observer, which fills
                    // subscriberList and calls handlePostpaidSubList.
                    paymentMergeViewModel.getPostPaidSubscriberList()

                    retrieveSetupUI()
                    quickPaySetupUI()
                    handleDeepLink()
                } else {
                    requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge2).visibility = View.VISIBLE
                    retrieveSetupUI()
                    quickPaySetupUI()
                    handleDeepLink()
                }
            }

            UserType.FIXED -> {
                requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge4).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.cvPostpaidPaymentMerge3).visibility = View.VISIBLE
                paymentMergeViewModel.getPostPaidSubscriberList()
                retrieveSetupUI()
                quickPaySetupUI()
                handleDeepLink()
            }
            else -> {

                retrieveSetupUI()
                quickPaySetupUI()
                handleDeepLink()
            }
        }
    }

    /**
     * Collapses the retrieve section and selects identification type 1, the index the account
     * field selects on focus. It then attaches three watchers. Typing in either the account field
     * or the phone field empties the other, so only one of the two holds text at a time.
     */
    private fun retrieveSetupUI() {
        clRetrieve2.visibility = View.GONE
        etPaymentMergeRetrievePay2title.visibility = View.INVISIBLE
        val arrowImage: ImageView = view!!.findViewById(R.id.arrowRetrieve)
        arrowImage.setImageResource(R.drawable.icons_indicators_system_icons_chevron_down_e_60000)
        retrieveBillViewModel.onIdentificationTypeSelected(1)

        // Forwards the raw account text on every change. The phone field is cleared later, in
        // afterTextChanged, once both fields are seen to be non-empty.
        view!!.findViewById<TextInputEditText>(R.id.etPaymentMergeRetrievePay1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                retrieveBillViewModel.onMsisdnOrAccountInput(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let{
                    // Clearing the phone field re-enters textWatcherMsisdnRetrieveBill with empty
                    // text. Its clearing branch then does nothing because s is empty, so the two
                    // watchers do not bounce off each other.
                    if (etPaymentMergeRetrievePay2.text!!.isNotEmpty() && s.isNotEmpty()) {
                        etPaymentMergeRetrievePay2.setText("")
                        etPaymentMergeRetrievePay2title.visibility = View.INVISIBLE
                        etPaymentMergeRetrievePay2.setTextColor(resources.getColor(R.color.mva_gray))
                        etPaymentMergeRetrievePay2Layout.hint = getValueOrKey(stringRes, "retrieve_billing_info.phone_number")
                    }
                }
            }
        })

        // Phone field watcher. The ViewModel receives the number behind the fixed prefix on every
        // change, and an 8- or 10-character entry closes the keyboard and drops focus from the
        // account field.
        textWatcherMsisdnRetrieveBill= object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, typing the eighth digit of 12345678 closes the keyboard at once. A
                // ninth digit leaves it alone, and a tenth closes it again.
                if(s.toString().length==8||s.toString().length==10){
                    closeKeyboard()
                    view!!.findViewById<TextInputEditText>(R.id.etPaymentMergeRetrievePay1).clearFocus()

                }
                retrieveBillViewModel.onMsisdnOrAccountInput("+974 " + s)
                s?.let {
                    // Unlike the account watcher, this check runs in onTextChanged, so the account
                    // field is emptied as soon as both hold text. Its watcher then sees empty text
                    // and does not touch the phone field.
                    if (etPaymentMergeRetrievePay1.text!!.isNotEmpty() && s.isNotEmpty()) {
                        etPaymentMergeRetrievePay1.setText("")
                        etPaymentMergeRetrievePay2.setTextColor(resources.getColor(R.color.mva_black))
                        etPaymentMergeRetrievePay2Layout.hint = ""
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        etPaymentMergeRetrievePay2.addTextChangedListener(textWatcherMsisdnRetrieveBill)

        // The identification document text goes to the ViewModel unchanged on each edit.
        view!!.findViewById<TextInputEditText>(R.id.input_retrieve_and_pay_identification).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                retrieveBillViewModel.onDocumentIdInput(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The back icon closes the keyboard before leaving through closeToHomeClick, and the pay card
     * opens the bill breakdown. The section-specific buttons are set by the two helpers called
     * last.
     */
    override fun setupButtons() {
        requireView().findViewById<ImageView>(R.id.btnPaymentMergeBack).setOnClickListener {
            closeKeyboard()
            closeToHomeClick()
        }
        requireView().findViewById<CardView>(R.id.cvPostpaidPaymentMerge3).setOnClickListener {
            paymentMergeNavigator.navigateToBillBreakdown()
        }
        quickPaySetupButtons()
        retrieveSetupButtons()
    }

    /**
     * Registers the retrieve observers, then the quick pay ones, then the merge ViewModel's
     * subscriber list, handed-over phone number and back events. All are bound to
     * viewLifecycleOwner, so they stop with the view.
     */
    override fun setupObservers() {
        retrieveSetupObservers()
        quickPaySetupObservers()
        paymentMergeViewModel.getMsisdnList().observe(viewLifecycleOwner,Observer{
            val event = it!!
            // Acts only when markHandled() returns false and the list is non-empty. Each item's
            // subscriberNumber is stored as text before the carousel is built.
            if(!event.markHandled() && !event.peekContent().isNullOrEmpty()) {
                for (item in event.peekContent()!!)
                    subscriberList.add(item.subscriberNumber.toString())
                handlePostpaidSubList()
            }
        })

        // A non-empty number handed over through the ViewModel switches the screen to quick pay.
        // Retrieve collapses and quick pay expands, building the card list if that has not been
        // done yet. The number is then written into the quick pay field with the focused-label
        // look.
        paymentMergeViewModel.getQuickPayMsisdn().observe(viewLifecycleOwner, Observer {
            if((it!!).isNotEmpty()){
                if(clRetrieve2.visibility==View.VISIBLE) {
                    clRetrieve2.visibility=View.GONE
                    val arrowImage:ImageView=view!!.findViewById(R.id.arrowRetrieve)
                    arrowImage.setImageResource(R.drawable.icons_indicators_system_icons_chevron_down_e_60000)
                }
                if(clQuickPay2.visibility== View.GONE){
                    clQuickPay2.visibility= View.VISIBLE
                    val arrowImage:ImageView=view!!.findViewById(R.id.arrowQuickPay)
                    arrowImage.setImageResource(R.drawable.icons_indicators_system_icons_chevron_up_e_60000)
                    if(!isSavedPaymentsSet) {
                        setupListOfSavedPayments(listOfSavedPaymentMethods)
                    }
                }
                quickPaySubTitle1.visibility = View.VISIBLE
                et_quick_mobile_msisdn_layout.hint = ""
                et_quick_mobile_msisdn.setTextColor(resources.getColor(R.color.mva_black))
                // setText fires textWatcherMsisdnQuickPay, which passes the number on to
                // quickPayViewModel.setMsisdn.
                et_quick_mobile_msisdn.setText(it)
                // Resetting the value stops the same number from being applied again. The empty
                // value this emits is ignored by the isNotEmpty check above.
                paymentMergeViewModel.setMsisdnForQuickPay("")
            }
        })

        // Back navigation is handed to the host once per event.
        paymentMergeViewModel.getNavigationBack().observe(viewLifecycleOwner, Observer {
            val event = it!!
            if (!event.markHandled()) {
                paymentMergeNavigator.onPaymentMergeBack()
            }
        })
    }

    /**
     * When the user is null or primary, tvPostpaidPaymentMerge4 shows the bill total from the
     * arguments. A non-primary user instead gets the pay card and the amount set to INVISIBLE.
     */
    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge1).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.title")
        requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge2).text = getAndParseHtmlOrKey(stringRes, "merged.quickaccess.retrieve.bill.for", user?.msisdn ?: "")
        requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge3).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.pay.button")
        if (user != null && !user.primary) {
            requireView().findViewById<CardView>(R.id.cvPostpaidPaymentMerge3).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge4).visibility = View.INVISIBLE
        } else {
            // The total is shown as its raw toString() value, with no currency formatting.
            val totalBillAmount = othersBillResponse.totalAmountToPay.toString()
            requireView().findViewById<TextView>(R.id.tvPostpaidPaymentMerge4).text = totalBillAmount
        }
        retrieveSetupStrings()
        quickPaySetupStrings()
    }

    /**
     * Quick pay texts come from stringRes through getValueOrKey. Each subtitle uses the same key
     * as the hint it replaces, so the floating label matches the hint.
     */
    private fun quickPaySetupStrings() {
        requireView().findViewById<TextView>(R.id.tvQuickPay1).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.button2.title")
        requireView().findViewById<TextView>(R.id.tvQuickPay2).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.button2.subtitle")
        requireView().findViewById<TextView>(R.id.quickPaySubTitle1).text = getValueOrKey(stringRes, "quickpay.msisdn.input")
        requireView().findViewById<TextView>(R.id.quickPaySubTitle2).text = getValueOrKey(stringRes, "quickpay.value.input")
        requireView().findViewById<TextInputLayout>(R.id.et_quick_mobile_msisdn_layout).hint = getValueOrKey(stringRes, "quickpay.msisdn.input")
        requireView().findViewById<TextInputLayout>(R.id.et_quick_mobile_msisdn_custom_value_layout).hint = getValueOrKey(stringRes, "quickpay.value.input")
        requireView().findViewById<TextView>(R.id.lbl_quickpay_payment_method_title).text = getValueOrKey(stringRes, "quick_payment.title")
        requireView().findViewById<TextView>(R.id.lbl_quickpay_secure_transaction).text = getValueOrKey(stringRes, "pay_my_bill.SSL_VAT_message")
        requireView().findViewById<AppCompatTextView>(R.id.lbl_payment_value_error).text = getValueOrKey(stringRes, "mybill.payments.error_message")
        requireView().findViewById<Button>(R.id.btn_quick_pay_bill).text = getValueOrKey(stringRes, "quick_pay.pay")
    }

    /**
     * The phone hint and its title share one key, and the focus listener and the account watcher
     * reuse that key when they restore the hint.
     */
    private fun retrieveSetupStrings() {

        requireView().findViewById<TextView>(R.id.tvRetrieve1).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.button1.title")
        requireView().findViewById<TextView>(R.id.tvRetrieve2).text = getValueOrKey(stringRes, "merged.quickaccess.retrieve.button1.subtitle")
        requireView().findViewById<TextInputLayout>(R.id.etPaymentMergeRetrievePay1Layout).hint = getValueOrKey(stringRes, "retrieve_billing_info.account_number")
        requireView().findViewById<TextView>(R.id.etPaymentMergeRetrievePay2title).text = getValueOrKey(stringRes, "retrieve_billing_info.phone_number")
        requireView().findViewById<TextInputLayout>(R.id.etPaymentMergeRetrievePay2Layout).hint = getValueOrKey(stringRes, "retrieve_billing_info.phone_number")
        requireView().findViewById<TextInputLayout>(R.id.editm_retrieve_and_pay_identification).hint = getValueOrKey(stringRes, "retrieve_billing_info.qatar_id")
        requireView().findViewById<TextView>(R.id.lbl_retrievepay_info).text = getValueOrKey(stringRes, "retrieve_billing_info.passport_account_affiliation")
        requireView().findViewById<Button>(R.id.btn_retrieve_bill).text = getValueOrKey(stringRes, "retrieve_billing_info.proceed")
    }

    // region -------------- Common Quick Pay and Retrieve and Bill --------------

    private fun setupListOfSavedPayments(listOfSavedPaymentMethods: List<PaymentCardResponse>?, isFirstTime: Boolean = false) {
        // Fills the saved-card list only when the view exists, and a null list becomes an empty
        // one. Credit balance visibility and text are evaluated at the moment of this call.
        view?.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards)?.let {
            it.setupPaymentCardList(PaymentCardRecyclerObject(listOfSavedPaymentMethods.orEmpty(), isShowCreditBalance(), getCreditBalance(), true, null, isFirstTime, false, 0))
            // A tapped card is passed to quickPayViewModel as type, token and destination URL,
            // with a null URL sent as an empty string.
            it.clickedCard.observe(viewLifecycleOwner, Observer { data ->
                val creditCard = data as CreditCardHolder
                quickPayViewModel.setSelectedCardType(creditCard.cardType, creditCard.token, creditCard.destinationURL ?: "")
            })

            // Marks the list as built, so expanding quick pay again does not rebuild it. Later
            // card lists from the paymentCards observer still refresh it.
            isSavedPaymentsSet = true

        }
    }

    /**
     * Applies retrieve state. Loading goes to the host, and the retrieve button and info label
     * follow the state flags.
     */
    private fun render(viewState: RetrieveBillViewModel.ViewState) {
        paymentMergeNavigator.onLoading(viewState.isLoading)

        val currentViewState = viewState.identificationType

        // With ACCOUNT as the current type, the account field gets a 100-character limit and the
        // VISIBLE_PASSWORD input variation.
        if (currentViewState == IdentificationType.ACCOUNT) {
            etPaymentMergeRetrievePay1.filters = arrayOf(InputFilter.LengthFilter(100))
            view!!.findViewById<TextInputEditText>(R.id.etPaymentMergeRetrievePay1).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        requireView().findViewById<Button>(R.id.btn_retrieve_bill).isEnabled = viewState.retrieveBillActionEnable
        requireView().findViewById<TextView>(R.id.lbl_retrievepay_info).visibility = if(viewState.showInfo) { View.VISIBLE } else { View.GONE }

    }

    /**
     * The pay button needs both the ViewModel's validity flag (false until it emits) and a
     * selected card. This runs when card selection changes, while the getEnablePayButton observer
     * covers ViewModel changes.
     */
    private fun checkPayButtonValidations() {
        val isPaymentMethodSelected = requireView().findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards).isCardSelected()
        val isVaildState: Boolean = quickPayViewModel.getEnablePayButton().value ?: false
        enablePayBillButton(isVaildState && isPaymentMethodSelected)
    }

    private fun enablePayBillButton(enable: Boolean) {
        requireView().findViewById<Button>(R.id.btn_quick_pay_bill).isEnabled = enable
    }

    /**
     * Formats the result as the currency label, a space, then the amount. Whole values lose their
     * decimal part: 50.0 becomes "50", while 12.5 stays "12.5". A missing balance counts as 0.0.
     */
    private fun getCreditBalance(): String {
        val balance = quickPayViewModel.currentCreditBalance.value?.currentBalance ?: 0.0
        val currentBalance = if(Math.floor(balance) == balance) {
            balance.roundToInt()
        } else { balance }

        val currencyCode = quickPayViewModel.currentCreditBalance.value?.unit
        // The unit is itself a string key translated through stringRes, and no unit gives
        // String.empty().
        val currency = currencyCode?.let { getValueOrKey(stringRes, it) } ?: String.empty()
        return "$currency $currentBalance"
    }

    /**
     * Credit balance is shown only for a PREPAID session user whose own number is the one typed in
     * the quick pay field, and only once a credit balance value exists.
     */
    private fun isShowCreditBalance(): Boolean {
        val user = SessionRepositoryImpl.getInstance().getUserInfo().value
        val userType = user?.userType
        val selectedMsisdn = requireView().findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn).text.toString()
        // a missing user msisdn is replaced by false, so it never matches
        val userMsisdn = user?.msisdn ?: false
        val isCurrentMsisdnSelected = selectedMsisdn == userMsisdn
        val hasCreditValue = quickPayViewModel.currentCreditBalance.value != null
        return (userType == UserType.PREPAID) && isCurrentMsisdnSelected && hasCreditValue
    }
    // endregion

    private fun quickPaySetupButtons(){
        // The arrow toggles quick pay open and closed and swaps the chevron. The first opening
        // also builds the saved-card list from the cached methods.
        view!!.findViewById<ImageView>(R.id.arrowQuickPay).setOnClickListener {
            closeKeyboard()

            if(clQuickPay2.visibility== View.GONE){
                clQuickPay2.visibility= View.VISIBLE
                view!!.findViewById<ImageView>(R.id.arrowQuickPay).setImageResource(R.drawable.icons_indicators_system_icons_chevron_up_e_60000)
                //setupSavedList
                if(!isSavedPaymentsSet){
                    setupListOfSavedPayments(listOfSavedPaymentMethods)
                }
            }
            else {
                clQuickPay2.visibility= View.GONE
                view!!.findViewById<ImageView>(R.id.arrowQuickPay).setImageResource(R.drawable.icons_indicators_system_icons_chevron_down_e_60000)
            }

        }


        // isActivated sets the activated view state used by state-list drawables. Whether the
        // button can be pressed is set separately by enablePayBillButton.
        view!!.findViewById<Button>(R.id.btn_quick_pay_bill).isActivated = true
        view!!.findViewById<Button>(R.id.btn_quick_pay_bill).setOnClickListener {
            // Moving focus to focus_catcher first makes the phone and amount fields lose focus, so
            // their focus listeners run before validation is requested.
            focus_catcher.requestFocus()
            closeKeyboard()
            quickPayViewModel.validateMsisdnAndSubmit()
        }

        // Floating-label behaviour. On focus the subtitle shows, the hint clears and the text
        // turns black. On losing focus with empty text, the gray hint comes back, while a field
        // that still holds text keeps the focused look.
        et_quick_mobile_msisdn_custom_value.setOnFocusChangeListener { _, hasFocus ->

            if (hasFocus) {
                quickPaySubTitle2.visibility = View.VISIBLE
                et_quick_mobile_msisdn_custom_value_layout.hint = ""
                et_quick_mobile_msisdn_custom_value.setTextColor(resources.getColor(R.color.mva_black))
            } else {
                if (et_quick_mobile_msisdn_custom_value.text!!.isEmpty()) {
                    quickPaySubTitle2.visibility = View.INVISIBLE
                    et_quick_mobile_msisdn_custom_value.setTextColor(resources.getColor(R.color.mva_gray))
                    et_quick_mobile_msisdn_custom_value_layout.hint = getValueOrKey(stringRes, "quickpay.value.input")
                }
            }
        }
        // Same label handling, applied to the quick pay phone field.
        et_quick_mobile_msisdn.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                quickPaySubTitle1.visibility = View.VISIBLE
                et_quick_mobile_msisdn_layout.hint = ""
                et_quick_mobile_msisdn.setTextColor(resources.getColor(R.color.mva_black))
            } else {
                if (et_quick_mobile_msisdn.text!!.isEmpty()) {
                    quickPaySubTitle1.visibility = View.INVISIBLE
                    et_quick_mobile_msisdn.setTextColor(resources.getColor(R.color.mva_gray))
                    et_quick_mobile_msisdn_layout.hint = getValueOrKey(stringRes, "quickpay.msisdn.input")
                }
            }
        }

        // Taps on the section backgrounds only dismiss the keyboard.
        clQuickPay1.setOnClickListener {
            closeKeyboard()
        }

        clQuickPay2.setOnClickListener {
            closeKeyboard()
        }
    }

    private fun retrieveSetupButtons(){

        // Focusing a retrieve field picks the identification type index the ViewModel uses: 1 for
        // the account field, 0 for the phone field.
        view!!.findViewById<TextInputEditText>(R.id.etPaymentMergeRetrievePay1).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                retrieveBillViewModel.onIdentificationTypeSelected(1)
            }
        }
        view!!.findViewById<PrefixEditText>(R.id.etPaymentMergeRetrievePay2).setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                etPaymentMergeRetrievePay2title.visibility=View.VISIBLE
                retrieveBillViewModel.onIdentificationTypeSelected(0)
                etPaymentMergeRetrievePay2Layout.hint=""
                etPaymentMergeRetrievePay2.setTextColor(resources.getColor(R.color.mva_black))
            }
            else
            {
                // On losing focus, the label only reverts when the phone field is empty.
                if(etPaymentMergeRetrievePay2.text!!.isEmpty()){
                    etPaymentMergeRetrievePay2title.visibility=View.INVISIBLE
                    etPaymentMergeRetrievePay2.setTextColor(resources.getColor(R.color.mva_gray))
                    etPaymentMergeRetrievePay2Layout.hint=getValueOrKey(stringRes,"retrieve_billing_info.phone_number")
                }
            }
        }

        // Toggles the retrieve section and its chevron. Unlike quick pay, there is no deferred
        // content to build on first opening.
        view!!.findViewById<ImageView>(R.id.arrowRetrieve).setOnClickListener {
            closeKeyboard()
            if(clRetrieve2.visibility== View.GONE) {
                clRetrieve2.visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.arrowRetrieve).setImageResource(R.drawable.icons_indicators_system_icons_chevron_up_e_60000)
            }
            else {
                clRetrieve2.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.arrowRetrieve).setImageResource(R.drawable.icons_indicators_system_icons_chevron_down_e_60000)

            }

        }

        // Both fields are read and sent together, which leaves the choice between them to the
        // ViewModel.
        view!!.findViewById<Button>(R.id.btn_retrieve_bill).setOnClickListener {
            closeKeyboard()
            val mobileNumber = view!!.findViewById<PrefixEditText>(R.id.etPaymentMergeRetrievePay2).text.toString()
            val accountNumber = view!!.findViewById<TextInputEditText>(R.id.etPaymentMergeRetrievePay1).text.toString()
            retrieveBillViewModel.onRetrieveBillClick(mobileNumber, accountNumber)
        }

        // Info icon taps go to the ViewModel. Its isInfoVisible observer swaps the icon, and its
        // view state toggles lbl_retrievepay_info.
        view!!.findViewById<ImageView>(R.id.img_retrieve_and_pay_info).setOnClickListener {
            retrieveBillViewModel.onInfoClick()
        }

        view!!.findViewById<ConstraintLayout>(R.id.clRetrieve1).setOnClickListener {
            closeKeyboard()
        }

        view!!.findViewById<ConstraintLayout>(R.id.clRetrieve2).setOnClickListener {
            closeKeyboard()
        }
    }

    /**
     * Collapses quick pay and hides both subtitles and the amount error. It then attaches the
     * phone and amount watchers and the card validation callback.
     */
    private fun quickPaySetupUI() {

        clQuickPay2.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.quickPaySubTitle1).visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.quickPaySubTitle2).visibility =View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.arrowQuickPay).setImageResource(R.drawable.icons_indicators_system_icons_chevron_down_e_60000)
        requireView().findViewById<ImageView>(R.id.img_payment_value_error).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.lbl_payment_value_error).visibility = View.GONE

        // Every phone change goes to quickPayViewModel.setMsisdn. Reaching 8 or 10 characters only
        // closes the keyboard; focus stays where it is.
        textWatcherMsisdnQuickPay= object : TextWatcher {
            override fun beforeTextChanged(string: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {

                quickPayViewModel.setMsisdn(string.toString())
                if(string.toString().length==8||string.toString().length==10){
                    closeKeyboard()
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn).addTextChangedListener(textWatcherMsisdnQuickPay)


        // Amount watcher: onTextChanged records a bad single-character insertion, and
        // afterTextChanged removes it. Only edits with count == 1 are checked.
        view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).text.toString()
                // remember a typed character that makes the amount invalid so it is removed afterwards
                if (s != null) {
                    // Example: "12.5" plus a typed "." gives "12.5.", which splits into three
                    // parts, so removeChar = 4. For "1.23" plus a typed "4", there are two parts,
                    // the fraction has 3 characters and start 4 is past the integer part, so
                    // removeChar = 4. A digit typed before the point is kept.
                    if (text.split(".").size > 2 && count == 1) {
                        removeChar = start
                    } else if (text.split(".").size == 2 && count == 1 && text.split(".")[1].length == 3 && start > text.split(".")[0].length) {
                        removeChar = start
                    }
                }

                // The ViewModel sees the unfiltered text first. The corrected text follows when
                // setText in afterTextChanged runs this watcher again.
                quickPayViewModel.onAmountToPayInput(s.toString())

            }

            override fun afterTextChanged(s: Editable?) {
                val text = view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).text.toString()
                if (removeChar > -1) {
                    val newText = text.removeRange(removeChar, removeChar + 1)
                    val index = removeChar
                    // removeChar is reset before setText because setText re-enters this watcher.
                    // If it were still set, afterTextChanged would delete another character.
                    removeChar = -1
                    view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).setText(newText)
                    // The cursor returns to where the rejected character was, for example index 4
                    // in "12.5", which is the end.
                    view!!.findViewById<PrefixEditText>(R.id.et_quick_mobile_msisdn_custom_value).setSelection(index)
                }
            }
        })

        // Any change in card selection re-checks the pay button.
        view!!.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards).setPaymentCardValidation {
            checkPayButtonValidations()
        }
    }

    private fun quickPaySetupObservers() {
        baseActivityViewModel?.onQuickPaySetup()
        // loadInitialParameter reads paymentFlow, so onAttach must have found it in the arguments.
        quickPayViewModel.loadInitialParameter(paymentFlow)

        quickPayViewModel.viewState.observe(viewLifecycleOwner, Observer { data ->
            quickPayRender(data as QuickPayViewModel.ViewState)
        })

        quickPayViewModel.sendFeedback.observe(viewLifecycleOwner, Observer { data ->
            val feedbackEvent = data as Event<FeedbackParameters>
            if (!feedbackEvent.markHandled()) paymentMergeNavigator.onFeedbackAsked(feedbackEvent.peekContent())
        })


        quickPayViewModel.quickPaySuccessResult.observe(viewLifecycleOwner, Observer { pair ->
            paymentMergeNavigator.onQuickPaySuccess(pair)

        })

        quickPayViewModel.quickPayDummySuccessResult.observe(viewLifecycleOwner, Observer { pair ->
            paymentMergeNavigator.onDummyQuickPaySuccess(pair)
        })

        // The list is always cached. The view is refreshed only if it was already built; otherwise
        // the first expansion builds it.
        quickPayViewModel.paymentCards.observe(viewLifecycleOwner, Observer { data ->
            val paymentMethods = data as List<PaymentCardResponse>
            listOfSavedPaymentMethods = paymentMethods
            if (isSavedPaymentsSet) setupListOfSavedPayments(paymentMethods)
        })

        // region --------- Quick Pay Observe Errors ---------
        quickPayViewModel.amountValueError.observe(viewLifecycleOwner, Observer { data ->
            val event = data as Event<Boolean>
            // The error icon and label share one visibility, set together from the event's
            // Boolean.
            if (!event.markHandled()) {
                val shouldShow = event.peekContent() as Boolean
                val visibililty = if (shouldShow) {
                    requireView().findViewById<ImageView>(R.id.img_payment_value_error).visibility = View.VISIBLE
                    View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.img_payment_value_error).visibility = View.GONE
                    View.GONE
                }

                requireView().findViewById<AppCompatTextView>(R.id.lbl_payment_value_error).visibility = visibililty
            }
        })

        // Only a string that URLUtil.isValidUrl accepts is opened with ACTION_VIEW. Any other
        // value opens nothing.
        quickPayViewModel.openExternalUrl.observe(viewLifecycleOwner, Observer { data ->
            val event = data as Event<String>
            if (!event.markHandled()) {
                val url = event.peekContent() as String
                if (URLUtil.isValidUrl(url)) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(browserIntent)
                } else {
                    val invalidUrl = "" + url
                }
            }
        })

        // enable pay bill button
        quickPayViewModel.getEnablePayButton().observe(viewLifecycleOwner, Observer { isEnabled ->
            enablePayBillButton(isEnabled && requireView().findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards).isCardSelected())
        })

        // endregion
    }

    /**
     * Quick pay state is used only for its loading flag.
     */
    private fun quickPayRender(viewState: QuickPayViewModel.ViewState) {
        paymentMergeNavigator.onLoading(viewState.isLoading)
    }


    /**
     * Retrieve observers. Feedback requests and a successful retrieval reach the navigator once
     * per event, view state drives render, info visibility picks the icon, and a clear event
     * empties both inputs.
     */
    private fun retrieveSetupObservers() {
        baseActivityViewModel?.onRetrieveBillSetup()

        retrieveBillViewModel.sendFeedback.observe(viewLifecycleOwner, Observer { data ->
            val feedbackEvent = data as Event<FeedbackParameters>
            if (!feedbackEvent.markHandled()) paymentMergeNavigator.onFeedbackAsked(feedbackEvent.peekContent())
        })

        retrieveBillViewModel.viewState.observe(viewLifecycleOwner, Observer { data ->
            (data as RetrieveBillViewModel.ViewState?)?.let { viewState -> render(viewState) }
        })

        retrieveBillViewModel.navigateOnSuccess.observe(viewLifecycleOwner, Observer { data ->
            val billEvent = data as Event<Pair<BillInfoResponse, IdentificationType>>
            if (!billEvent.markHandled()) {
                // removeObserver() is called before the navigator receives the retrieved bill and
                // its identification type.
                removeObserver()
                val billDetails = billEvent.peekContent()
                paymentMergeNavigator.onRetrieveBillSuccess(billDetails.first, billDetails.second)
            }
        })

        // Gray icon while the info is visible, red while it is not.
        retrieveBillViewModel.isInfoVisible().observe(viewLifecycleOwner, Observer { data ->
            val isVisible = data as Boolean
            if(isVisible) {
                requireView().findViewById<ImageView>(R.id.img_retrieve_and_pay_info)
                    .setImageResource(R.drawable.ic_info_gray)
            } else {
                requireView().findViewById<ImageView>(R.id.img_retrieve_and_pay_info)
                    .setImageResource(R.drawable.ic_info_red)
            }
        })

        // ---------------- Event to clear data ----------------//
        retrieveBillViewModel.getCleanInputMsisdnOrAccountNumber().observe(viewLifecycleOwner, Observer { evt ->
            val event = evt as Event<String>
            // Unlike the other event observers, this one clears both fields on every emission
            // without checking markHandled(). Clearing one field fires its watcher with empty
            // text, which does not clear the other.
            etPaymentMergeRetrievePay1.setText(String.empty())
            etPaymentMergeRetrievePay2.setText(String.empty())
        })

    }

}
