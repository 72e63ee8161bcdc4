/*
 * Builds the first screen of a cloud transfer flow: a target number field, horizontally scrolling
 * product, amount and enterprise contact cards, and a transfer history list, all driven by a
 * CloudViewModel shared at activity scope. onCreateView fetches the view model and loads the two
 * typefaces that every card builder and selection method uses; onViewCreated then wires input,
 * labels and observers. LiveData observers rebuild a card strip whenever its list changes and
 * select index 0, and the set*Selected methods restyle the cards and report the chosen index back
 * to the view model. User input flows the other way: number edits, focus loss and button taps call
 * view model methods, and each emitted ViewState is drawn by render. Card widths come from the
 * measured width of the product scroll strip, held in cardLayoutWidth, so strips built before that
 * width arrives are rebuilt once it does.
 */
package qa.vodafone.myvodafone.presentation.cloud

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import qa.vodafone.myvodafone.R
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.presentation.cloud.adapter.CloudHistoryAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.util.AppConfig
import app.util.DebouncedOnClickListener
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ICloudFirstLevelFragment : BaseFragment() {

    /**
     * Product cards in display order, so a list index equals the position passed to
     * setProductSelected; each inflate method clears and refills its own list together with the
     * matching LinearLayout.
     */
    private val productsViewList = mutableListOf<TextView>()
    /**
     * Amount cards; the title TextView inside each one is looked up by AMOUNT_TITLE_ID plus the
     * card's index.
     */
    private val amountViewList = mutableListOf<ConstraintLayout>()
    /**
     * Enterprise contact cards, restyled by setContactSelected.
     */
    private val contactsViewList = mutableListOf<ConstraintLayout>()
    /**
     * Both typefaces are assigned in onCreateView and must be set before any card is built or
     * selected, because reading an unset lateinit property throws.
     */
    private lateinit var typeCustomBold: Typeface
    private lateinit var typeCustomRegular: Typeface
    /**
     * Width in pixels of the product scroll strip. 0 means no width has arrived yet; the
     * cardLayoutWidth observer uses that to decide whether to do the first full rebuild. Every
     * card width is derived from this value.
     */
    internal var cardLayoutWidth = 0
    private lateinit var textWatcherMsisdn: TextWatcher

    companion object {
        /**
         * Tag prefixes joined with a card position, e.g. PRODUCT_TAG + 2 gives "PRODUCT_TAG_2".
         */
        const val PRODUCT_TAG = "PRODUCT_TAG_"
        const val AMOUNT_TAG = "AMOUNT_TAG_"
        const val CONTACT_TAG = "CONTACT_TAG_"

        /**
         * Base ids for generated views: each view's id is its base plus its position, so amount
         * titles take 10000000 upward, subtitles 10000100 upward and the cards 10000200 upward.
         * The ranges stay apart while a list has fewer than 100 entries.
         */
        const val AMOUNT_TITLE_ID = 10000000
        const val AMOUNT_DESC_ID = 10000100

        /**
         * Same scheme for contact cards: numbers from 20000000, names from 20000100 and the cards
         * themselves from 20000200.
         */
        const val CONTACT_MSISDN_ID = 20000000
        const val CONTACT_NAME_ID = 20000100

        @JvmStatic
        fun newInstance() =
            ICloudFirstLevelFragment()
    }

    /**
     * Assigned in onCreateView. It is scoped to the hosting BaseActivity, so this fragment shares
     * the instance with anything else that requests CloudViewModel from the same activity.
     */
    lateinit var viewModel: CloudViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_icloud_first_level, container, false)
        // The cast throws if the fragment is hosted by an activity that is not a BaseActivity.
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(CloudViewModel::class.java)
        // Typefaces are loaded here, before onViewCreated registers the observers that build cards
        // with them.
        loadCustomTypeFaces()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. setupUI attaches the number listeners and posts the strip width
        // measurement. setupStrings fills static labels before setupObservers runs, so render can
        // later replace the number label for consumer or enterprise contacts without being
        // overwritten.
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
        isLoading(false, "START_CLOUD_ACTIVITY")
    }

    /**
     * Calls hideTobiImage(false) on the view model and passes the outer scroll view to
     * setupTobiOnScroll.
     */
    override fun setupTobi() {
        viewModel.hideTobiImage(false)
        setupTobiOnScroll(requireView().findViewById<ScrollView>(R.id.scroll_cloud_transfer_first_level))
    }

    override fun setupUI() {
        // Validation starts once the field holds at least 8 characters and then runs on every
        // further change; at exactly 10 characters the keyboard also closes. Typing 1234567 does
        // nothing, the 8th digit triggers verifyInfos, and the 10th both closes the keyboard and
        // validates. Text pasted in one step at 11 or more characters is validated, but the
        // keyboard stays open because only a length of exactly 10 closes it.
        textWatcherMsisdn = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s.toString().length == 10) {
                    closeKeyboard()
                }
                if (s.toString().length >= 8) {
                    verifyInfos(s.toString())
                }
            }
        }
        requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).addTextChangedListener(textWatcherMsisdn)
        // Leaving the field validates whatever it holds, at any length, so numbers shorter than 8
        // characters are still checked here even though the watcher skips them. Gaining focus
        // clears the inline error through the view model.
        requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    closeKeyboard()
                    verifyInfos(requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).text.toString())
                } else {
                    cleanErrorInLine()
                }
            }
        }

        // The card widths depend on the measured width of the product strip
        view?.post {
            // post runs after layout, so the scroll view reports its measured width rather than 0.
            // The value goes to the view model's _cardLayoutWidth and not directly into this
            // fragment's cardLayoutWidth field.
            viewModel._cardLayoutWidth.value = requireView().findViewById<HorizontalScrollView>(R.id.hs_cloud_transfer_prod_type).width
        }

    }

    override fun setupButtons() {
        // The icon image and the visibility of the info message are switched in render from
        // viewState.showInfo, not in this listener.
        requireView().findViewById<ImageView>(R.id.img_cloud_transfer_card1_info).setOnClickListener {
            viewModel.onInfoClick()
        }

        requireView().findViewById<ImageView>(R.id.btn_cloud_transfer_first_level_back).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                viewModel.closeCloudActivity()
            }
        })

        // A tap on the card background acts like leaving the number field. The keyboard is closed
        // and the number validated only when the field has focus; otherwise the tap does nothing.
        requireView().findViewById<ConstraintLayout>(R.id.cl_container_cloud_transfer_first_level).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                if (requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).hasFocus()){
                    closeKeyboard()
                    verifyInfos(requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).text.toString())
                }
            }
        })

        // The field text is sent exactly as typed. render enables this button only while
        // viewState.transferButton is true.
        requireView().findViewById<Button>(R.id.btn_cloud_transfer_confirm).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                closeKeyboard()
                viewModel.sendTransferOverlay(requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).text.toString())
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_cloud_transfer_refresh).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                closeKeyboard()
                viewModel.getTransferHistory()
            }
        })

        // This button is visible only in the SHOWING_WITH_MORE_HISTORY state (see render).
        requireView().findViewById<Button>(R.id.btn_cloud_more).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                closeKeyboard()
                viewModel.loadMoreHistory()
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_cloud_transfer_card1_refresh).setOnClickListener(object : DebouncedOnClickListener(){
            override fun onDebouncedClick(view: View) {
                closeKeyboard()
                viewModel.refreshBucketsAndTargetMsisdns()
            }
        })

        // The edit icon is visible only in the ENTERPRISE_CONTACTS state.
        requireView().findViewById<ImageView>(R.id.ic_cloud_enterprise_edit).setOnClickListener {
            viewModel.openEditContactFragment()
        }

    }

    override fun setupObservers() {
        // render is called with every ViewState the view model emits.
        viewModel.viewState.observe(this, Observer { render(it) })
        // The tabs are built only once the first card width is known
        viewModel.cardLayoutWidth.observe(this, Observer {
            // On the first width, every strip that may already have been built with a width of 0
            // is rebuilt from the view model's current lists at the real size, and its first card
            // is selected. Later widths are only stored, so existing cards keep their size until
            // their list changes again.
            if (cardLayoutWidth == 0) {
                cardLayoutWidth = it
                viewModel.userProducts.value?.let {
                    inflateProductTypeTabLayout(it)
                    setProductSelected(0)
                }
                viewModel.bucketShowing.value?.let {
                    inflateAmountTabLayout(it)
                    setAmountSelected(0)
                }
                viewModel.msisdnCardList.value?.let {
                    inflateEnterpriseContactsTabLayout(it)
                    setContactSelected(0)
                }
                viewModel.showingHistoryList.value?.let {
                    inflateHistory(it)
                }
            } else {
                cardLayoutWidth = it
            }
        })
        // Each list change rebuilds its strip and selects position 0, which also reports 0 to the
        // view model. An empty list builds no cards but still calls the select method, so index 0
        // is reported anyway.
        viewModel.userProducts.observe(this, Observer {
            inflateProductTypeTabLayout(it)
            setProductSelected(0)
        })
        viewModel.bucketShowing.observe(this, Observer {
            inflateAmountTabLayout(it)
            setAmountSelected(0)
        })
        viewModel.msisdnCardList.observe(this, Observer {
            inflateEnterpriseContactsTabLayout(it)
            setContactSelected(0)
        })
        viewModel.showingHistoryList.observe(this, Observer {
            inflateHistory(it)
        })
    }

    /**
     * Static labels from stringRes. tv_cloud_transfer_enter_number is set again by render in the
     * consumer and enterprise contact states.
     */
    override fun setupStrings() {

        requireView().findViewById<TextView>(R.id.lbl_cloud_transfer_info_msg).text =
            getAndParseHtmlOrKey(stringRes, "Cloud.activeMsisdn.info_button")
        requireView().findViewById<TextView>(R.id.lbl_cloud_transfer_first_level_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.mytransfer.title")
        requireView().findViewById<TextView>(R.id.lbl_cloud_transfer_first_level_brief).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.brief")
        requireView().findViewById<TextView>(R.id.lbl_cloud_card1_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.newtransfer.title")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_enter_number).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newtransfer_entermobilenumber.label")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_select).text =
            getAndParseHtmlOrKey(stringRes, "cloud.make.selectproduct.label")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_amount_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newTransfer_bucketAmount.label")
        requireView().findViewById<Button>(R.id.btn_cloud_transfer_confirm).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newtransfer_button")

        requireView().findViewById<TextView>(R.id.lbl_cloud_card2_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.lasttransactions.title")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.transferHistory.updated")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_update).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newtransfer_refresh.button")
        requireView().findViewById<Button>(R.id.btn_cloud_more).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.transferHistory_loadMore.button")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_card1_refresh).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newtransfer_refresh.button")
        requireView().findViewById<TextView>(R.id.tv_cloud_transfer_card1_error_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.transfer.newtransfer_error.title")
    }

    /**
     * createFromAsset is given context?.assets. This runs from onCreateView, while the fragment is
     * attached to its context.
     */
    private fun loadCustomTypeFaces() {
        typeCustomBold = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_bold.ttf")
        typeCustomRegular = Typeface.createFromAsset(context?.assets, "fontAssets/vdf_regular.ttf")
    }

    /**
     * Activates the card at pos and makes its text bold. Every other card gets regular text and an
     * elevation of 4dp, e.g. 8px at density 2; the chosen card's elevation is left unchanged. A
     * pos outside the list activates no card but is still reported to the view model.
     */
    internal fun setProductSelected(pos: Int) {
        for (i in 0 until productsViewList.size) {
            if (pos == i) {
                productsViewList[i].isActivated = true
                productsViewList[i].typeface = typeCustomBold
            } else {
                productsViewList[i].isActivated = false
                val elevationSize = if (pos == i) 0f else 4f * (productsViewList[i].context?.resources?.displayMetrics?.density ?: 1f)
                productsViewList[i].elevation = elevationSize
                productsViewList[i].typeface = typeCustomRegular
            }
        }
        viewModel.setSelectedProduct(pos)
    }

    /**
     * Same pattern for amount cards, with the title found inside each card by AMOUNT_TITLE_ID + i.
     * For CloudTransferType.TRANSFER only the subtitle was added, so the lookup returns null and
     * the safe call skips the typeface change.
     */
    internal fun setAmountSelected(pos: Int) {
        for (i in 0 until amountViewList.size) {
            if (pos == i) {
                amountViewList[i].isActivated = true
                (amountViewList[i].getViewById(AMOUNT_TITLE_ID + i) as TextView?)?.typeface = typeCustomBold
            } else {
                amountViewList[i].isActivated = false
                amountViewList[i].elevation = if (pos == i) 0f else 4f * (amountViewList[i].context?.resources?.displayMetrics?.density ?: 1f)
                (amountViewList[i].getViewById(AMOUNT_TITLE_ID + i) as TextView?)?.typeface = typeCustomRegular
            }
        }
        viewModel.setSelectedAmount(pos)
    }

    /**
     * Here every card gets its elevation from the pos check: 0 for the selected card and 4dp for
     * the rest. Density comes from the fragment's context, with 1 as the fallback when it is
     * detached.
     */
    internal fun setContactSelected(pos: Int) {
        for (i in 0 until contactsViewList.size) {
            contactsViewList[i].isActivated = pos == i
            contactsViewList[i].elevation = if (pos == i) 0f else 4f * (context?.resources?.displayMetrics?.density ?: 1f)
        }
        viewModel.setSelectedMsisdn(pos)
    }

    /**
     * Draws one ViewState: the info toggle, the confirm button, the inline number error, the
     * contacts area and the history area. Most sections set visibility in both directions, so the
     * screen follows the given state, except where a branch leaves views untouched as noted below.
     */
    internal fun render(viewState: CloudViewModel.ViewState) {

        when{
            viewState.showInfo -> {
                requireView().findViewById<ImageView>(R.id.img_cloud_transfer_card1_info).setImageResource(R.drawable.ic_info_gray)
                requireView().findViewById<TextView>(R.id.lbl_cloud_transfer_info_msg).visibility = View.VISIBLE
            }
            // The two branches are complementary, so exactly one of them runs on every render.
            !viewState.showInfo -> {
                requireView().findViewById<ImageView>(R.id.img_cloud_transfer_card1_info).setImageResource(R.drawable.ic_info_red)
                requireView().findViewById<TextView>(R.id.lbl_cloud_transfer_info_msg).visibility = View.GONE
            }
        }

        // The confirm button's enabled state follows viewState.transferButton on every render.
        requireView().findViewById<Button>(R.id.btn_cloud_transfer_confirm).isEnabled = viewState.transferButton

        // With the error on, the icon and message are shown and the number underline is tinted
        // red; with it off, both are hidden and the underline turns dark gray. The tint is skipped
        // while context is null.
        if(viewState.errorLogoVisible){
            requireView().findViewById<ImageView>(R.id.iv_ic_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_lbl_error_msg).text = viewState.errorMessage
            requireView().findViewById<TextView>(R.id.tv_lbl_error_msg).visibility = View.VISIBLE
            context?.let {
                requireView().findViewById<View>(R.id.view_line_cloud_transfer_msisdn).background.setTint(
                    ContextCompat.getColor(
                        it,
                        R.color.mva_red
                    )
                )
            }
        } else if (!viewState.errorLogoVisible){
            requireView().findViewById<ImageView>(R.id.iv_ic_error).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_lbl_error_msg).visibility = View.GONE
            context?.let {
                requireView().findViewById<View>(R.id.view_line_cloud_transfer_msisdn).background.setTint(
                    ContextCompat.getColor(
                        it,
                        R.color.mva_gray_very_dark
                    )
                )
            }
        }


        // Each contacts state chooses which target-number area is visible. The consumer and
        // enterprise states also swap the label above the number.
        when(viewState.contactsAreaState){
            CloudViewModel.ContactsAreaState.UNKNOWN_CONTACTS -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_error).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_data).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ic_cloud_enterprise_edit).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_consumer_target_number).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_enterprise_target_number).visibility = View.GONE
            }
            CloudViewModel.ContactsAreaState.CONSUMER_CONTACTS -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_error).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_data).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ic_cloud_enterprise_edit).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_consumer_target_number).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_enterprise_target_number).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_enter_number).text =
                    getAndParseHtmlOrKey(
                        stringRes,
                        "cloud.transfer.newtransfer_entermobilenumber.label"
                    )
            }
            CloudViewModel.ContactsAreaState.ENTERPRISE_CONTACTS -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_error).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_data).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ic_cloud_enterprise_edit).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_consumer_target_number).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_enterprise_target_number).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_enter_number).text =
                    getAndParseHtmlOrKey(
                        stringRes,
                        "cloud.etransfer.selectmobilenumber.label"
                    )
            }
            // ERROR shows the error panel with contactsErrorMessage and leaves the edit icon and
            // target areas as they were. Any other value leaves the whole contacts area unchanged.
            CloudViewModel.ContactsAreaState.ERROR -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_error).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_transfer_card1_data).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_card1_error_msg).text = viewState.contactsErrorMessage
            }
            else -> {
            }
        }

        // Every history state shows the last-updated label. All states except ERROR_HISTORY
        // rewrite its text as the label plus historyUpdateTime formatted "HH:mm" in the app
        // language and the device time zone, e.g. "<label> 14:05". ERROR_HISTORY keeps whatever
        // text was there before.
        when(viewState.historyState){
            CloudViewModel.HistoryState.SHOWING_WITH_MORE_HISTORY -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_tranfer_historic_area).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_cloud_more).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).visibility = View.VISIBLE
                val sdf = SimpleDateFormat("HH:mm", Locale(AppConfig.getLanguage()))
                sdf.timeZone = TimeZone.getDefault()
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).text =
                    getValueOrKey(stringRes, "cloud.transfer.transferHistory.updated") + " " + sdf.format(viewState.historyUpdateTime)
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_entries_title).visibility = View.GONE

            }
            // Identical to the branch above except that the load-more button is hidden.
            CloudViewModel.HistoryState.SHOWING_ALL_HISTORY -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_tranfer_historic_area).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_cloud_more).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).visibility = View.VISIBLE
                val sdf = SimpleDateFormat("HH:mm", Locale(AppConfig.getLanguage()))
                sdf.timeZone = TimeZone.getDefault()
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).text =
                    getValueOrKey(stringRes, "cloud.transfer.transferHistory.updated") + " " + sdf.format(viewState.historyUpdateTime)
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_entries_title).visibility = View.GONE
            }
            // The history list is hidden, and the shared empty-state icon, title and message show
            // the no-records texts.
            CloudViewModel.HistoryState.NO_HISTORY -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_tranfer_historic_area).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_cloud_more).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).visibility = View.VISIBLE
                val sdf = SimpleDateFormat("HH:mm", Locale(AppConfig.getLanguage()))
                sdf.timeZone = TimeZone.getDefault()
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).text =
                    getValueOrKey(stringRes, "cloud.transfer.transferHistory.updated") + " " + sdf.format(viewState.historyUpdateTime)
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).setImageResource(R.drawable.ic_history_cloud_no_entries)
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_no_entries_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_no_entries_title).text =
                    getAndParseHtmlOrKey(stringRes, "cloud.transfer.transferHistory_noRecordsFound.msg")
                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).text =
                    getAndParseHtmlOrKey(stringRes, "cloud.transfer.trasferHistoryIsEmpty")
            }
            // Reuses the same empty-state views with a warning icon, the view model's
            // historyErrorMessage as the message and an error title.
            CloudViewModel.HistoryState.ERROR_HISTORY -> {
                requireView().findViewById<ConstraintLayout>(R.id.cl_cloud_tranfer_historic_area).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_cloud_more).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_cloud_transfer_last_up).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).setImageResource(R.drawable.ic_warning_hi_light_theme)
                requireView().findViewById<ImageView>(R.id.ic_history_no_entries).visibility = View.VISIBLE


                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_no_entries_msg).text =
                    viewState.historyErrorMessage
                requireView().findViewById<TextView>(R.id.tv_no_entries_title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_no_entries_title).text =
                    getAndParseHtmlOrKey(stringRes, "cloud.transfer.transferHistory_error.msg")
            }
            else -> {

            }
        }

    }

    /**
     * Passes the raw text on with no trimming or length check; the outcome reaches the screen only
     * through a later ViewState.
     */
    internal fun verifyInfos(targetMsisdn: String) {
        viewModel.validateMsisdn(targetMsisdn)

    }

    internal fun cleanErrorInLine() {
        viewModel.cleanErrorInLine()
    }

    /**
     * Creates a new CloudHistoryAdapter on each call and passes it the view model's last history
     * index. Returns early, changing nothing, if the fragment has no context.
     */
    internal fun inflateHistory(list: List<CloudTransferHistory>) {
        val context = context ?: return

        val adapter = CloudHistoryAdapter(
            context,
            list,
            viewModel.getHistoryListLastIndex()
        )
        requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic).setFooterDividersEnabled(false)
        requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic).dividerHeight = 0
        requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic).adapter = adapter
        val layoutParams = requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic).layoutParams
        // Fixes the list height at 100dp per entry so all rows are laid out at once inside the
        // outer scroll view. For example, 5 entries at density 3 give 1500px, and an empty list
        // gives a height of 0.
        layoutParams.height = (context.resources.displayMetrics.density * 100 * list.size).toInt()
        requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic).layoutParams = layoutParams
    }

    /**
     * Clears the strip and productsViewList, then adds one text card per product. Cards are 56dp
     * high. With fewer than 3 products each card is (cardLayoutWidth − 43dp) / 2 wide, otherwise
     * cardLayoutWidth / 2.5. At 1080px and density 3 that is (1080 − 129) / 2 = 475px for two
     * products, or 432px for three or more.
     */
    internal fun inflateProductTypeTabLayout(produtTypeResponse: List<String>) {
        requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_prod_type).removeAllViews()
        productsViewList.clear()
        val density = context?.resources?.displayMetrics?.density ?: 1f
        for (product in produtTypeResponse) {
            val tvProductType = TextView(context)
            tvProductType.setBackgroundResource(R.drawable.bg_cloud_prod_type_card_selector)
            tvProductType.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.mva_gray_very_dark,
                    null
                )
            )
            tvProductType.typeface = typeCustomRegular
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // pos comes from indexOf, so a repeated product name gets the position, tag and
            // listener argument of its first occurrence.
            val pos = produtTypeResponse.indexOf(product)
            // Cards at either end of the strip get 16dp on the outer side and 6dp between
            // neighbours. At density 2, the first card of several has 32px before it and 12px
            // after it.
            val startSpace = if (pos == 0) 16f * density else 6f * density
            val endSpace = if (pos == produtTypeResponse.size - 1) 16f * density else 6f * density
            val topBottomSpace = 8f * density
            // setMargins takes left, top, right, bottom, so in right-to-left layouts the start and
            // end spacing change sides.
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                params.setMargins(
                    endSpace.toInt(),
                    topBottomSpace.toInt(),
                    startSpace.toInt(),
                    topBottomSpace.toInt()
                )
            } else {
                params.setMargins(
                    startSpace.toInt(),
                    topBottomSpace.toInt(),
                    endSpace.toInt(),
                    topBottomSpace.toInt()
                )
            }
            params.gravity = Gravity.CENTER_VERTICAL
            tvProductType.layoutParams = params
            tvProductType.height = (56 * density).toInt()
            tvProductType.width =
                if (produtTypeResponse.size < 3) ((cardLayoutWidth - (32f + 11f) * density) / 2).toInt()
                else (cardLayoutWidth / 2.5).toInt()
            // Every card starts at 4dp elevation; setProductSelected then changes the text style
            // of the chosen card.
            tvProductType.elevation = (4 * density)
            tvProductType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tvProductType.text = product
            tvProductType.gravity = Gravity.CENTER
            // The tag and the click listener both carry pos; the listener also receives this
            // fragment, the list and density.
            tvProductType.tag = PRODUCT_TAG + pos
            // Cards are added in display order, which keeps each list index equal to pos for
            // setProductSelected.
            productsViewList.add(tvProductType)
            tvProductType.setOnClickListener(
                ICloudFirstLevelFragmentInflateProductTypeTabLayoutInlinedForEachLambda1(
                    pos,
                    this,
                    produtTypeResponse,
                    density
                )
            )
            requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_prod_type)
                .addView(tvProductType)
        }

        // Posted so the scroll runs after the new cards are laid out. It jumps to the strip's
        // start: the left edge in LTR and the right edge in RTL.
        requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_prod_type).post {
            requireView().findViewById<HorizontalScrollView>(R.id.hs_cloud_transfer_prod_type)
                .fullScroll(if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_RIGHT else View.FOCUS_LEFT)
        }
    }

    /**
     * Builds one card per amount, 100dp high, cardLayoutWidth / 2.5 wide and with 8dp padding.
     * Position and margins follow the same rules as the product strip. Each card creates a title
     * and a subtitle holding the same text but adds only one of them, chosen by the view model's
     * transferType.
     */
    internal fun inflateAmountTabLayout(productAmountResponse: List<String>) {
        requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_amount).removeAllViews()
        amountViewList.clear()
        val density = context?.resources?.displayMetrics?.density ?: 1f
        for (amount in productAmountResponse) {
            val amountCardConstraint = ConstraintLayout(requireContext())
            amountCardConstraint.setBackgroundResource(R.drawable.bg_cloud_prod_type_card_selector)

            val amountTitle = TextView(context)
            val amountSubtitle = TextView(context)

            val clAmountParams  = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val pos = productAmountResponse.indexOf(amount)
            val startSpace = if (pos == 0) 16f * density else 6f * density
            val endSpace = if (pos == productAmountResponse.size - 1) 16f * density else 6f * density
            val topBottomSpace = 8f * density
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                clAmountParams.setMargins(
                    endSpace.toInt(),
                    topBottomSpace.toInt(),
                    startSpace.toInt(),
                    topBottomSpace.toInt()
                )
            } else {
                clAmountParams.setMargins(
                    startSpace.toInt(),
                    topBottomSpace.toInt(),
                    endSpace.toInt(),
                    topBottomSpace.toInt()
                )
            }

            clAmountParams.width = (cardLayoutWidth / 2.5).toInt()
            clAmountParams.height = (100 * density).toInt()
            amountCardConstraint.layoutParams = clAmountParams

            amountCardConstraint.elevation = (4 * density)
            amountCardConstraint.setPadding(topBottomSpace.toInt(), topBottomSpace.toInt(), topBottomSpace.toInt(), topBottomSpace.toInt())
            amountCardConstraint.tag = PRODUCT_TAG + pos

            amountTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            amountTitle.text = amount
            amountTitle.gravity = Gravity.CENTER
            amountTitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.mva_gray_very_dark,
                    null
                )
            )
            amountTitle.typeface = typeCustomRegular

            amountSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            amountSubtitle.text = amount
            amountSubtitle.gravity = Gravity.CENTER
            amountSubtitle.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.mva_gray_bit_dark,
                    null
                )
            )
            amountSubtitle.typeface = typeCustomRegular

            // Ids are assigned before ConstraintSet.clone, which requires every child of the
            // layout to have an id.
            amountTitle.id = AMOUNT_TITLE_ID + pos
            amountSubtitle.id = AMOUNT_DESC_ID + pos
            amountCardConstraint.id = 10000200 + pos

            // Only one of the two labels is shown, depending on the transfer type
            if (viewModel.transferType == CloudTransferType.TRANSFER) {
                amountCardConstraint.addView(amountSubtitle)
            } else if (viewModel.transferType == CloudTransferType.ENTERPRISE_TRANSFER){
                amountCardConstraint.addView(amountTitle)
            }

            // Pinning a label to all four parent edges centres it in the card.
            val set = ConstraintSet()
            set.clone(amountCardConstraint)

            set.connect(amountTitle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(amountTitle.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.connect(amountTitle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(amountTitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            set.connect(amountSubtitle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(amountSubtitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            set.connect(amountSubtitle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(amountSubtitle.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            set.applyTo(amountCardConstraint)
            amountCardConstraint.setConstraintSet(null)
            amountViewList.add(amountCardConstraint)
            amountCardConstraint.setOnClickListener(ICloudFirstLevelFragmentInflateAmountTabLayoutInlinedForEachLambda1(pos, this, productAmountResponse, density))

            requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_amount)
                .addView(amountCardConstraint)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_amount).post {
            requireView().findViewById<HorizontalScrollView>(R.id.hs_cloud_transfer_amount)
                .fullScroll(if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_RIGHT else View.FOCUS_LEFT)
        }
    }

    /**
     * Builds one card per contact pair, 92dp high and cardLayoutWidth / 2.5 wide. first is shown
     * as the number in 24sp and second as the name in bold 18sp. Unlike the other strips, these
     * cards have no top margin and an 8dp bottom margin.
     */
    internal fun inflateEnterpriseContactsTabLayout(contactsListResponse: List<Pair<String, String>>) {
        requireView().findViewById<LinearLayout>(R.id.ll_cloud_enterprise_contacts).removeAllViews()
        contactsViewList.clear()
        val density = context?.resources?.displayMetrics?.density ?: 1f
        for (contact in contactsListResponse) {
            val amountCardConstraint = ConstraintLayout(requireContext())
            amountCardConstraint.setBackgroundResource(R.drawable.bg_cloud_prod_type_card_selector)

            val clAmountParams  = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val pos = contactsListResponse.indexOf(contact)
            val startSpace = if (pos == 0) 16f * density else 6f * density
            val endSpace = if (pos == contactsListResponse.size - 1) 16f * density else 6f * density
            val topBottomSpace = 8f * density
            if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                clAmountParams.setMargins(
                    endSpace.toInt(),
                    0,
                    startSpace.toInt(),
                    topBottomSpace.toInt()
                )
            } else {
                clAmountParams.setMargins(
                    startSpace.toInt(),
                    0,
                    endSpace.toInt(),
                    topBottomSpace.toInt()
                )
            }

            clAmountParams.width = (cardLayoutWidth / 2.5).toInt()
            clAmountParams.height = (92 * density).toInt()
            amountCardConstraint.layoutParams = clAmountParams

            amountCardConstraint.elevation = (4 * density)
            amountCardConstraint.setPadding(topBottomSpace.toInt(), topBottomSpace.toInt(), topBottomSpace.toInt(), topBottomSpace.toInt())
            amountCardConstraint.tag = CONTACT_TAG + pos

            val tvMsisdn = TextView(context)
            val tvName = TextView(context)

            tvMsisdn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            tvMsisdn.text = contact.first
            tvMsisdn.gravity = Gravity.CENTER
            tvMsisdn.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.mva_gray_very_dark,
                    null
                )
            )
            tvMsisdn.typeface = typeCustomRegular

            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tvName.text = contact.second
            // An empty or null name is hidden, so the card shows only the number.
            tvName.visibility = if(tvName.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvName.gravity = Gravity.CENTER
            tvName.typeface = typeCustomBold
            tvName.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.mva_gray_very_dark,
                    null
                )
            )

            tvMsisdn.id = CONTACT_MSISDN_ID + pos
            tvName.id = CONTACT_NAME_ID + pos
            amountCardConstraint.id = 20000200 + pos

            amountCardConstraint.addView(tvMsisdn)
            amountCardConstraint.addView(tvName)

            val set = ConstraintSet()
            set.clone(amountCardConstraint)

            // Number and name form a vertical chain between the card's top and bottom edges, with
            // a 3dp gap above the name.
            set.connect(tvMsisdn.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(tvMsisdn.id, ConstraintSet.BOTTOM, tvName.id, ConstraintSet.TOP)
            set.connect(tvMsisdn.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(tvMsisdn.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            set.connect(tvName.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(tvName.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            set.connect(tvName.id, ConstraintSet.TOP, tvMsisdn.id, ConstraintSet.BOTTOM, (density * 3).toInt())
            set.connect(tvName.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            set.applyTo(amountCardConstraint)
            amountCardConstraint.setConstraintSet(null)
            contactsViewList.add(amountCardConstraint)
            amountCardConstraint.setOnClickListener(ICloudFirstLevelFragmentInflateEnterpriseContactsTabLayoutInlinedForEachLambda1(pos, this, contactsListResponse, density))

            requireView().findViewById<LinearLayout>(R.id.ll_cloud_enterprise_contacts)
                .addView(amountCardConstraint)
        }

        // As in the other strips, the scroll is posted until the new cards are laid out, then
        // jumps to the start edge for the current layout direction.
        requireView().findViewById<LinearLayout>(R.id.ll_cloud_enterprise_contacts).post {
            requireView().findViewById<HorizontalScrollView>(R.id.hs_cloud_enterprise_contacts)
                .fullScroll(if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_RIGHT else View.FOCUS_LEFT)
        }

    }

}
