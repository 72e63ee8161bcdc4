/*
 * Shows a form for retrieving a bill: two tabs pick phone number or account number, one field
 * takes that number and a second takes a document id, and RetrieveBillViewModel judges the input
 * and drives the screen. onCreateView loads fonts and inflates the layout, onAttach demands a
 * RetrieveBillNavigator host, and onActivityCreated wires listeners, observers, buttons, strings
 * and scrolling in a fixed order. Typed text goes to the view model, whose LiveData feeds render()
 * and the navigator callbacks. The number field switches between two TextWatchers, the formatting
 * phone one or the plain account one, when phonePrefix emits.
 */
package app.bill.retrieve

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import qa.vodafone.myvodafone.R.id as ViewIds
import app.util.Event
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.domain.entity.IdentificationType

class RetrieveBillFragment : BaseFragment() {

    private lateinit var viewModel: RetrieveBillViewModel
    /**
     * Set to false when a success navigation is handled; nothing shown here reads it.
     */
    private var canReAdd: Boolean = false
    /**
     * Plain watcher used in account mode; created in setupWatchers() and swapped with
     * textWatcherPhone on the number field by addPhonePrefix().
     */
    private lateinit var textWatcherAccount: TextWatcher
    /**
     * Formatting watcher used in phone mode; it is the one attached first in setupUI().
     */
    private lateinit var textWatcherPhone: TextWatcher
    /**
     * Both typefaces are loaded in onCreateView() before any view exists, so the tab listener and
     * setupStrings() can use them.
     */
    private lateinit var typeCustomBold: Typeface
    private lateinit var typeCustomRegular: Typeface

    private lateinit var retrieveBillNavigator: RetrieveBillNavigator

    companion object {
        fun newInstance(): RetrieveBillFragment {
            return RetrieveBillFragment()
        }
    }

    /**
     * Swaps the number field between phone and account mode. The old watcher is removed and the
     * new one added before the text is reset, so only the new watcher sees the reset. In phone
     * mode the text becomes "+974 " with the cursor after it. In account mode the text is cleared,
     * and the account watcher passes the empty string to the view model.
     */
    private fun addPhonePrefix(hasPhonePrefix: Boolean) {
        if (hasPhonePrefix) {
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .removeTextChangedListener(textWatcherAccount)
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .addTextChangedListener(textWatcherPhone)
            val qatarPrefix = "+974 "
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).setText(qatarPrefix)
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .setSelection(qatarPrefix.length)
        } else {
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .removeTextChangedListener(textWatcherPhone)
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .addTextChangedListener(textWatcherAccount)
            val emptyString = String.empty()
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).setText(emptyString)
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .setSelection(emptyString.length)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fonts are created here rather than in onActivityCreated because setupStrings() and the
        // tab listener read them.
        loadCustomTypeFaces()
        return inflater.inflate(qa.vodafone.myvodafone.R.layout.fragment_retrieve_bill, container, false)
    }

    /**
     * The lint suppression covers the auto-size call on AppCompatTextView below.
     */
    @SuppressLint("WrongConstant")
    override fun setupStrings() {
        requireView().findViewById<Button>(ViewIds.btn_retrieve_bill)
            .text = getAndParseHtmlOrKey(stringRes, "retrieve_billing_info.proceed")
        requireView().findViewById<TextView>(ViewIds.lbl_retrievepay_title)
            .text = getAndParseHtmlOrKey(stringRes, "retrieve_billing_info.title")
        requireView().findViewById<TextView>(ViewIds.lbl_required_info)
            .text = getAndParseHtmlOrKey(
                stringRes,
                "retrieve_billing_info.plain_text"
            )
        requireView().findViewById<TextView>(ViewIds.lbl_retrievepay_info)
            .text = getAndParseHtmlOrKey(
                stringRes,
                "retrieve_billing_info.passport_account_affiliation"
            )

        // These tab texts are overwritten by the custom views built below, unless stringRes is
        // null or empty, in which case the custom views reuse these texts.
        requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType)
            .getTabAt(0)?.text = getValueOrKey(stringRes, "retrieve_billing_info.phone_number")
        requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType)
            .getTabAt(1)?.text = getValueOrKey(stringRes, "retrieve_billing_info.account_number")

        requireView().findViewById<TextInputLayout>(ViewIds.editm_retrieve_and_pay_identification)
            .hint = getValueOrKey(stringRes, "retrieve_billing_info.qatar_id")

        // Custom tab views with auto-sized single-line text
        with(requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType)) {
            // Each tab gets its own single-line AppCompatTextView that shrinks its text to fit,
            // starting from 18sp. The tab listener in setupUI() casts customView to TextView, so
            // it relies on these views being in place.
            for (i in 0 until tabCount) {
                getTabAt(i)?.apply {
                    val customView = AppCompatTextView(requireContext())
                    customView.maxLines = 1
                    customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    customView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    this.customView = customView
                    // The layout params are read after the view is assigned to the tab, which is
                    // what gives it non-null params to resize.
                    this.customView!!.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    this.customView!!.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    val tabText =
                        if (stringRes.isNullOrEmpty()) this.text else
                            if (i == 0) getValueOrKey(stringRes, "retrieve_billing_info.tabbar_mobile_number")
                            else getValueOrKey(stringRes, "retrieve_billing_info.tabbar_account_number")
                    customView.text = tabText
                    customView.setTextColor(ResourcesCompat.getColor(resources, R.color.mva_gray_very_dark, null))
                    // Only tab 0 starts bold, matching the phone mode set up in setupUI(); after
                    // that the tab listener swaps bold and regular.
                    if (i == 0)
                        customView.typeface = typeCustomBold
                }
            }
        }
    }

    /**
     * Runs first in onActivityCreated, before setupObservers() assigns viewModel. The listeners
     * registered here call viewModel, so they must not fire until that assignment has happened.
     */
    override fun setupUI() {
        setupWatchers()
        requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Selecting a tab makes its label bold and passes its position (0 phone, 1
                // account) to the view model; unselecting makes it regular again.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val textView = tab.customView as TextView
                    textView.typeface = typeCustomBold
                    viewModel.onIdentificationTypeSelected(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val textView = tab.customView as TextView
                    textView.typeface = typeCustomRegular
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

        // The prefix is set before the phone watcher is attached, so this setText reaches no
        // watcher and makes no view-model call. The watcher's entry buffer therefore starts empty
        // and is rebuilt from the full text on the first key press.
        requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).setText("+974 ")

        requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
            .addTextChangedListener(textWatcherPhone)

        requireView().findViewById<TextInputEditText>(ViewIds.input_retrieve_and_pay_identification)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Each change to the document-id field sends the whole current text to the view
                // model; no formatting is applied.
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    viewModel.onDocumentIdInput(sequence.toString())
                }
            })
    }

    /**
     * Turns one ViewState into the screen: loading flag, field mode, button state, error and info
     * visibility.
     */
    private fun render(viewState: RetrieveBillViewModel.ViewState) {
        retrieveBillNavigator.onLoading(viewState.isLoading)

        when (viewState.identificationType) {
            IdentificationType.MSISDN -> {
                requireView().findViewById<TextInputLayout>(ViewIds.editm_retrievepay_msisdn_acount)
                    .hint = String.empty()
                // The 15-character limit equals maxQatarMsisdnWithPrefixLength in
                // QatarMsisdnWatcher, so the filter and the watcher cap the phone text at the same
                // length.
                requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).filters =
                    arrayOf(InputFilter.LengthFilter(15))
                (requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType).getTabAt(0))?.select()
                requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).inputType =
                    InputType.TYPE_CLASS_NUMBER
            }

            IdentificationType.ACCOUNT ->{
                requireView().findViewById<TextInputLayout>(ViewIds.editm_retrievepay_msisdn_acount)
                    .hint = getValueOrKey(stringRes, "retrieve_billing_info.account_number")
                // Account numbers may be up to 100 characters and have no prefix, and the field
                // gets the account-number hint.
                requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).filters =
                    arrayOf(InputFilter.LengthFilter(100))
                (requireView().findViewById<TabLayout>(ViewIds.tabLayoutIdentificationType).getTabAt(1))?.select()
                requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        requireView().findViewById<Button>(ViewIds.btn_retrieve_bill)
            .isEnabled = viewState.retrieveBillActionEnable
        requireView().findViewById<ImageView>(ViewIds.imageViewError)
            .visibility = if (viewState.errorLogoVisible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.lbl_retrievepay_error)
            .text = viewState.errorMessage
        requireView().findViewById<TextView>(ViewIds.lbl_retrievepay_info)
            .visibility = if (viewState.showInfo) View.VISIBLE else View.INVISIBLE
    }

    private fun loadCustomTypeFaces() {
        this
        .typeCustomBold = Typeface.createFromAsset(this.context?.assets, "fontAssets/vdf_bold.ttf")
        this.typeCustomRegular = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_regular.ttf")
    }

    /**
     * Order matters: setupUI() creates the watchers, setupObservers() creates viewModel, and
     * setupStrings() builds the tab custom views that the tab listener casts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement RetrieveBillNavigator; any other host fails at attach
        // time with a RuntimeException.
        if (context is RetrieveBillNavigator) {
            retrieveBillNavigator = context
        } else {
            throw RuntimeException(context.toString() + "RetrieveBillNavigator")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupButtons() {
        // Tapping the background layout, or moving focus away from either input field, closes the
        // keyboard.
        requireView().findViewById<ConstraintLayout>(ViewIds.constraintLayout2).setOnClickListener {
            closeKeyboard()
        }
        requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    closeKeyboard()
                }
            }

        requireView().findViewById<TextInputEditText>(ViewIds.input_retrieve_and_pay_identification).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    closeKeyboard()
                }
            }

        // The keyboard is closed before the view model is told, both for retrieve and for back.
        requireView().findViewById<Button>(ViewIds.btn_retrieve_bill).setOnClickListener {
            closeKeyboard()
            viewModel.onRetrieveBillClick()
        }

        requireView().findViewById<ImageView>(ViewIds.imageView_Retrieve_Bill_back).setOnClickListener {
            closeKeyboard()
            viewModel.onNavigateBackAction()
        }

        requireView().findViewById<ImageView>(ViewIds.img_retrieve_and_pay_info).setOnClickListener {
            viewModel.onInfoClick()
        }
    }

    override fun setupObservers() {
        // viewModel is first assigned here; LiveData observers below use the fragment as lifecycle
        // owner.
        viewModel = ViewModelProviders.of(this).get(RetrieveBillViewModel::class.java)

        baseActivityViewModel?.trackRetrieveOtherBill()

        viewModel.sendFeedback.observe(this, Observer<Event<*>> {
            // Feedback and navigation events act only when markHandled() returns false. The
            // payload is read with peekContent() and cast to the type the navigator expects.
            if (!it.markHandled()) {
                retrieveBillNavigator.onFeedbackAsked(it.peekContent() as FeedbackParameters)
            }
        })

        viewModel.viewState.observe(this, Observer<RetrieveBillViewModel.ViewState> {
            if (it != null) {
                render(it)
            }
        })

        viewModel.navigateOnSuccess.observe(this, Observer<Event<*>> { event ->
            if (!event.markHandled()) {
                canReAdd = false
                removeObserver()
                // The success payload is cast to a Pair of bill info and identification type, and
                // both halves are passed to the navigator.
                val pair = event.peekContent() as Pair<BillInfoResponse, IdentificationType>
                retrieveBillNavigator.onRetrieveBillSuccess(pair.first, pair.second)
            }
        })

        viewModel.navigationBack.observe(this, Observer { event ->
            event as Event<*>
            if (!event.markHandled()) {
                retrieveBillNavigator.onRetrieveBillNavigationBack()
            }
        })

        // phonePrefix true switches the number field to phone mode and false to account mode; see
        // addPhonePrefix().
        viewModel.phonePrefix.observe(this, Observer {
            addPhonePrefix(it)
        })

        viewModel.infoVisible.observe(this, Observer {
            // true shows the gray info icon and false shows the red one.
            if (it)
                requireView().findViewById<ImageView>(ViewIds.img_retrieve_and_pay_info)
                    .setImageResource(R.drawable.ic_info_gray)
            else
                requireView().findViewById<ImageView>(ViewIds.img_retrieve_and_pay_info)
                    .setImageResource(R.drawable.ic_info_red)
        })

        // This ignores the event's handled state. It clears the number field each time it emits,
        // and the active watcher then sees the empty text.
        viewModel.cleanInputMsisdnOrAccountNumber.observe(this, Observer<Event<*>> {
            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn)
                .setText(String.empty())
        })
    }

    /**
     * Formats phone input as "+" followed by three digits, a space and the rest, for example "+974
     * 5551". `entry` holds the last accepted text, and the whole text is rebuilt from it after
     * each change.
     */
    private inner class QatarMsisdnWatcher : TextWatcher {
        val qatarMsisdnLength = 11
        val qatarPrefixLength = 4
        /**
         * Equals 4 + 11 = 15 characters, the same cap as the LengthFilter in render(): "+974 "
         * plus ten more digits.
         */
        val maxQatarMsisdnWithPrefixLength = qatarPrefixLength + qatarMsisdnLength
        private val entry: StringBuilder = StringBuilder()
        private var isDeleting: Boolean = false
        /**
         * Re-entrancy guard: setText() inside onTextChanged fires onTextChanged again, and the
         * nested call must return at once.
         */
        var dirty: Boolean = false

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val msisdn = s.toString()

            // Clearing the field resets the buffer and returns before the view model is told, so
            // cleared text sends nothing from this watcher.
            if (msisdn == String.empty()) {
                entry.setLength(0)
                return
            }

            if (dirty) {
                return
            }

            dirty = true
            // A change that removes more characters than it adds counts as a deletion.
            isDeleting = before > count

            // Deletion rebuilds entry from the new text, then may trim one more character by
            // comparing with the old entry length minus 4. Example: old "+974 5", delete "5" gives
            // "+974 ", 5 characters. The old length minus 4 is 2, which is not 5, so entry stays
            // "+974 ". Deleting only the space reformats "+974" back to "+974 ".
            if (isDeleting) {
                val actualMsisdn = entry.length - qatarPrefixLength
                val actualMsisdnFormatted = getFormattedMsisdn(msisdn)
                entry.setLength(0)
                entry.append(getFormattedMsisdn(actualMsisdnFormatted))

                if (actualMsisdnFormatted.length > 0 && actualMsisdnFormatted.length < entry.length) {
                    entry.setLength(entry.length - 1)
                }

                if (actualMsisdn == actualMsisdnFormatted.length) {
                    entry.setLength(entry.length - 1)
                }
            } else {
                val actualMsisdnFormatted = getFormattedMsisdn(msisdn)

                // An insertion whose formatted result exceeds 15 characters is dropped: entry
                // keeps the previous text and the field is reset to it.
                if (actualMsisdnFormatted.length <= maxQatarMsisdnWithPrefixLength) {
                    entry.setLength(0)
                    entry.append(actualMsisdnFormatted)
                }
            }

            requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).setText(entry)
            // The cursor is put at the end, since the text is replaced in full each time.
            Selection.setSelection(
                requireView().findViewById<TextInputEditText>(ViewIds.input_retrievepay_msisdn).text,
                entry.length
            )
            dirty = false
            // the whole number typed: the keyboard closes (what the Java copy of this watcher adds)
            if (entry.length == maxQatarMsisdnWithPrefixLength) closeKeyboard()
            // The view model gets the formatted text, prefix and space included.
            viewModel.onMsisdnOrAccountInput(entry.toString())
        }

        /**
         * Removes every non-digit, then builds the result. With three or more digits it makes "+",
         * the first three digits, a space and digits 4 to 15: "9745551" gives "+974 5551", and
         * "974" gives "+974 ". With fewer than three digits the bare digits come back: "+97 "
         * gives "97".
         */
        private fun getFormattedMsisdn(msisdn: String?): String {
            val digits = msisdn?.replace(Regex("""\D"""), "")

            return if (digits!!.length + 1 >= qatarPrefixLength) {
                val telString = digits.replace(Regex("""\D"""), "")
                val tt = StringBuilder("+")
                if (telString.isNotEmpty()) {
                    // Inside this branch telString has at least three digits, so this takes
                    // exactly three.
                    tt.append(telString.substring(0, minOf(telString.length, 3)))
                    if (telString.length >= 3) {
                        tt.append(" ")
                        tt.append(
                            telString.substring(
                                3,
                                minOf(telString.length, maxQatarMsisdnWithPrefixLength)
                            )
                        )
                    }
                }
                tt.toString()
            } else {
                digits.replace(Regex("""\D"""), String.empty())
            }
        }
    }

    /**
     * Account-mode watcher: passes the raw text to the view model after each change, with no
     * formatting or length check.
     */
    private inner class MsisdnInputWatcher : TextWatcher {

        private var beenHere: Boolean = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (!beenHere && s.toString().isNotEmpty()) {
                beenHere = true
            }
            viewModel.onMsisdnOrAccountInput(s.toString())
        }
    }

    private fun setupWatchers(){
        textWatcherAccount = MsisdnInputWatcher()
        // The watchers must exist before setupUI() attaches the phone one and before
        // addPhonePrefix() swaps them.
        textWatcherPhone = QatarMsisdnWatcher()
    }

    override fun setupTobi() {
        // Attaches the screen's scroll view to the base class's scroll handling; the view must
        // already exist.
        setupTobiOnScroll(requireView().findViewById<ScrollView>(ViewIds.scroll_retrieve_bill))
    }
}
