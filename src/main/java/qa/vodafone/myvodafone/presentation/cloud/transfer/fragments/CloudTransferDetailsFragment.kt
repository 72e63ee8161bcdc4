/*
 * Shows the list of members who can receive an allowance (data, SMS or one of three minute types)
 * and drives either a one-time or a monthly transfer to them. The product type and screen type
 * arrive as fragment arguments and are read in onActivityCreated before any setup method runs,
 * because the adapter, the analytics labels and the strings all depend on them. State is shared
 * through a view model scoped to the host activity, so a member list fetched earlier is reused
 * instead of requested again. The adapter reports member selections, per-member bucket requests
 * and confirmations back here. showConfirmation records the entered data and asks the view model
 * for a confirmation prompt; makeCloudTransfer, called from outside, then sends either a single
 * request or a list of recurring buckets.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.lifecycle.ViewModelProviders

import androidx.recyclerview.widget.DefaultItemAnimator as k_2

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.data.models.CloudCategory
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdn
import qa.vodafone.myvodafone.data.models.OneTimeTransfer
import qa.vodafone.myvodafone.data.models.OneTimeTransferData
import qa.vodafone.myvodafone.data.models.OneTimeTransferRequestData
import qa.vodafone.myvodafone.data.models.RecurringTransfer
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.RecurringTransferData
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.CloudTransferUnitTypes
import qa.vodafone.myvodafone.domain.entity.User
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SessionUseCase
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferNavigator
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.adapters.CloudTransferDetailsAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.util.convertDataUnits
import qa.vodafone.myvodafone.util.getCategory
import qa.vodafone.myvodafone.util.getIconForBucket
import qa.vodafone.myvodafone.util.getStringKey
import qa.vodafone.myvodafone.util.getSubtype
import app.core.strings.empty
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.util.toKBytes

/**
 * This fragment is responsible for handling the one time transfers as well as recurring transfer
 * functionality as well.
 */
class CloudTransferDetailsFragment : BaseFragment() {


    /**
     * Argument keys plus the factory; instances should come from newInstance, because
     * onActivityCreated casts both entries to non-null types.
     */
    companion object {
        const val BUNDLE_CLOUD_PRODUCT_TYPE = "bundleCloudProductType"
        const val SCREEN_TYPE = "SCREEN_TYPE"
        @JvmStatic
        fun newInstance(
            productType: CloudTransferProductType, screenType: CloudTransferScreenType
        ): CloudTransferDetailsFragment {
            val fragment = CloudTransferDetailsFragment()
            val bundle = Bundle()

            // Both enums are stored as Serializable and read back with hard casts, so the keys
            // here must match the ones used in onActivityCreated.
            bundle.putSerializable(BUNDLE_CLOUD_PRODUCT_TYPE, productType)
            bundle.putSerializable(SCREEN_TYPE, screenType)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Resolved lazily from the host activity rather than this fragment, so sibling screens see the
     * same member list and buckets. The context cast means this must not be touched before the
     * fragment is attached.
     */
    private val viewModel: CloudTransferViewModel by lazy {
        ViewModelProviders.of(this.context as BaseActivity)
            .get(CloudTransferViewModel::class.java)
    }

    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.instance)

    /**
     * Reference to [User] to get user info.
     */
    private val user: User? = sessionUseCase.getUserInfo().value

    /**
     * Reference to [AnalyticsUseCase] need to log screen loading
     */
    private val analytics: AnalyticsUseCase = AnalyticsUseCase.getInstance(SessionRepositoryImpl.instance)

    /**
     * [CloudTransferDetailsAdapter] to provide data to out recycler view.
     */
    private val cloudAdapter: CloudTransferDetailsAdapter by lazy {
        // Created on first access, which happens in setupUI after productType and screenType have
        // been assigned; touching it earlier would read uninitialised lateinit fields. The three
        // callbacks handle a member selection, a recurring bucket refresh for a member, and a
        // confirmation request, in that order.
        CloudTransferDetailsAdapter(viewModel, productType, screenType, {

            // Records the interaction on the application object before any work starts; the second
            // callback does the same.
            MyVodafoneApp.application().updateActivityInteractions()
            getMemberTransferValue(it)

        }, {

            MyVodafoneApp.application().updateActivityInteractions()
            // Passes false here, whereas a member selection through getMemberTransferValue passes
            // true for the same call.
            viewModel.getRecurringTransferBuckets(it, false)
            closeKeyboard()

        }, ::showConfirmation)
    }

    /**
     * Just a reference to get navigation calls back to the activity.
     */
    private lateinit var navigator: CloudTransferNavigator


    /**
     * Reference to [CloudTransferProductType] in order to apply correct units for data, minutes,
     * and SMS for text and API calls.
     */
    private lateinit var productType: CloudTransferProductType

    /**
     * Reference to [CloudTransferScreenType] in order to apply correct flow...one time transfer vs.
     * recurring transfer.
     */
    private lateinit var screenType: CloudTransferScreenType

    /**
     * Reference [OneTimeTransferData] as data class that contains the appropriate data when
     * one time transfers are occurring.
     */
    private lateinit var oneTimeTransferData: OneTimeTransferData

    /**
     * Reference to [CloudCategory] in order to apply correct icon for the main header.
     */
    private lateinit var category: CloudCategory

    /**
     * The host must implement CloudTransferNavigator; otherwise attaching fails with a
     * RuntimeException whose message is the context's string followed by the interface name.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CloudTransferNavigator)
            navigator = context
        else
            throw RuntimeException(context.toString() + "CloudTransferNavigator")

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /**
         * Check arguments...if there are some make sure you assign correct data to correct variables
         * (product type and screen type)
         */
        arguments?.let {
            // If arguments are null these three fields stay unassigned, and the first read in
            // setupUI throws UninitializedPropertyAccessException.
            productType = (it.getSerializable(BUNDLE_CLOUD_PRODUCT_TYPE) as CloudTransferProductType)
            screenType = (it.getSerializable(SCREEN_TYPE) as CloudTransferScreenType)
            category = productType.getCategory()
        }
        // Every setup step calls requireView, so they run here after onCreateView has inflated the
        // layout. setupUI comes first because it wires the adapter and starts loading members.
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_transfer_details, container, false)
    }

    override fun setupUI() {
        // Analytics label: enterprise users are always logged as "member"; everyone else gets "one
        // time" or "monthly" depending on the screen type. showConfirmation applies the same rule.
        val info = if (viewModel.userType == CloudTransferType.ENTERPRISE_TRANSFER) {
            //ENTERPRISE
            "member"
        } else {
            if (screenType is OneTimeTransfer)
                "one time"
            else
                "monthly"
        }

        //log member or family based on type of transfer
        when (productType) {
            // The when covers all five product types, each mapped to a fixed analytics label.
            CloudTransferProductType.DATA -> {
                analytics.logTransferScreen(info, "data")
            }

            CloudTransferProductType.SMS -> {
                analytics.logTransferScreen(info, "SMS")
            }

            CloudTransferProductType.LOCAL_MINUTES -> {
                analytics.logTransferScreen(info, "local min")
            }

            CloudTransferProductType.INTERNATIONAL_MINUTES -> {
                analytics.logTransferScreen(info, "international min")
            }

            CloudTransferProductType.INDIAN_MINUTES -> {
                analytics.logTransferScreen(info, "indian min")
            }
        }
        // The lazy adapter is created at this point; k_2 is the aliased DefaultItemAnimator.
        requireView().findViewById<RecyclerView>(ViewIds.rclCloudTransferMembers).apply {
            adapter = cloudAdapter
            layoutManager = LinearLayoutManager(this.context)
            itemAnimator = k_2()
        }

        // One-time transfers are confirmed per member through the adapter's confirmation callback,
        // so the shared set-transfer button and its subtitle block are hidden. Recurring transfers
        // keep both.
        if (screenType is OneTimeTransfer) {
            requireView().findViewById<Button>(ViewIds.btnCloudSetTransfer).apply { visibility = View.GONE }
            requireView().findViewById<ConstraintLayout>(ViewIds.lblCloudSubtitle).apply { visibility = View.GONE }
        }

        // Called last, so the RecyclerView already has its adapter when a cached list is
        // submitted.
        getStoredMembersFromViewModelOrFromNetwork()

    }

    /**
     * On creation of this fragment, check to see if viewmodel has already stored the list.
     *
     * This is done so the list does not have to be requested from the network again.
     */
    private fun getStoredMembersFromViewModelOrFromNetwork() {
        // peekContent reads the cached list without consuming the event, so the msisdns observer
        // registered afterwards can still act on it.
        val list = viewModel.msisdns.value?.peekContent()
        // A null or empty cache triggers a network request; its result reaches the adapter through
        // the msisdns observer rather than through this method.
        if (list.isNullOrEmpty()) {
            viewModel.getTargetMSISDNs()
        } else {
            viewModel.msisdns.value?.peekContent()?.getInfoForMembers().also {
                cloudAdapter.submitList(it)
            }
        }
    }

    override fun setupButtons() {

        requireView().findViewById<ImageView>(ViewIds.btnCloudTransferBack)
            .setOnClickListener {
                closeKeyboard()
                navigator.cloudTransferNavigationBack()
            }

        // Starts disabled. In recurring mode it is enabled only by the adapter's
        // hasValueBeenInserted event. In one-time mode it is hidden.
        requireView().findViewById<Button>(ViewIds.btnCloudSetTransfer).apply {
            isEnabled = false
        }

        requireView().findViewById<Button>(ViewIds.btnCloudSetTransfer).apply {
            setOnClickListener {
                // Uses the default empty OneTimeTransferData. For recurring transfers the amount
                // shown is an empty string, and the entered values are read from the adapter
                // later.
                showConfirmation()
                closeKeyboard()
            }
        }

        // Tapping the background container moves focus to it and dismisses the keyboard, so the
        // member input fields lose focus.
        requireView().findViewById<ConstraintLayout>(ViewIds.lblCloudProductScrollView).apply {
            setOnClickListener {
                it.requestFocus()
                closeKeyboard()
            }

        }

    }

    override fun setupObservers() {

        // Each observer checks shouldHandle, so a one-shot event is acted on once even after the
        // view is recreated.
        viewModel.msisdns.observe(viewLifecycleOwner, Observer { event ->
            if (event.shouldHandle()) {
                event.peekContent().getInfoForMembers().also {
                    cloudAdapter.submitList(it)
                }
            }
        })

        viewModel.memberToTransfer.observe(viewLifecycleOwner, Observer { event ->
            if (event.shouldHandle()) {
                // Fills in the transfer buckets fetched for the member selected in one-time mode.
                cloudAdapter.updateMember(event.peekContent())
            }
        })

        viewModel.memberForRecurringTransfer.observe(viewLifecycleOwner, Observer { event ->
            if (event.shouldHandle()) {
                cloudAdapter.updateMemberRecurring(event.peekContent())
            }
        })


        viewModel.sendFeedback.observe(this, Observer { event ->
            if (event.shouldHandle()) {
                navigator.onFeedbackAsked(event.peekContent())
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer { event ->
            if (event.shouldHandle()) {
                isLoading(event.peekContent())

            }
        })

        // Only recurring transfers use the set button, so its enabled state is observed only for
        // that screen type.
        if (screenType is RecurringTransfer) {

            cloudAdapter.hasValueBeenInserted.observe(viewLifecycleOwner, Observer { event ->
                if (event.shouldHandle()) {
                    requireView().findViewById<Button>(ViewIds.btnCloudSetTransfer)
                        .apply {
                            isEnabled = event.peekContent()
                        }
                }
            })

        }

        viewModel.closeKeyBoardFromAdapter.observe(this, Observer { event ->
            if (!event.hasBeenHandled) {
                closeKeyboard()
            }
        })


    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.txtCloudTitle).apply {
            text = viewModel.planName?.let { stringRes.getAndParseHtmlOrKey("cloud2.transfer.title", it) }

        }


        // Remains null when no bucket matches the product's subtype, which leaves the "left" text
        // empty.
        var dataLeft: Number? = null

        //depending on screen type, get the appropriate bucket based on screen...
        if (screenType is RecurringTransfer) {
            // Recurring mode reads currentValue from the recurring buckets; one-time mode reads
            // remainingAmount from the user buckets, truncated to a whole number.
            viewModel.recurringBuckets.value?.find {
                it.subType == productType.getSubtype()
            }?.let {
                dataLeft = it.currentValue
            }

        } else {
            viewModel.userBuckets.value?.find {
                it.subType == productType.getSubtype()
            }?.let {
                dataLeft = it.remainingAmount.toLong()
            }
        }

        var dataLeftString: String? = null

        when (productType) {
            CloudTransferProductType.DATA -> {
                // For data, the remaining value is treated as kilobytes and passed through
                // convertDataUnits with KB as the input unit.
                dataLeftString = dataLeft?.toLong()?.convertDataUnits(CloudTransferUnitTypes.KB)
            }

            else -> {
                // English symbols keep a dot as the decimal separator on any device locale. "0.##"
                // drops trailing zeros and keeps at most two decimals: 150 gives "150" and 12.5
                // gives "12.5".
                val df = DecimalFormat("0.##", DecimalFormatSymbols(Locale.ENGLISH))
                dataLeftString = dataLeft?.let { df.format(it).toString() }
            }
        }


        requireView().findViewById<ImageView>(ViewIds.imgCloudProduct).apply {
            // The header icon comes from the category derived from productType in
            // onActivityCreated.
            setImageResource(category.getIconForBucket())
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudProductType).apply {
            // The title and "left" keys are built from the product's string key, so every product
            // type needs matching entries under cloud2.transfer.
            text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.${productType.getStringKey()}.title")
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudDataLeftValue).apply {
            text = stringRes.getValueOrKey("cloud2.transfer.${productType.getStringKey()}.left")
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudDataLeft).apply {
            text = dataLeftString
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudImportantTitle).apply {
            text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.important.title")
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudProductSubtitle).apply {
            text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.onetime.tap")
        }

        requireView().findViewById<TextView>(ViewIds.txtCloudImportantContent).apply {
            text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.important.subtitle")
        }

        requireView().findViewById<Button>(ViewIds.btnCloudSetTransfer).apply {
            text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.set")
        }
    }


    /**
     * Makes Tobi shown and visible again, then ties its behaviour to this screen's scroll view.
     */
    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(false)
        baseActivityViewModel?.makeTobiInvisible(false)
        setupTobiOnScroll(requireView().findViewById<ScrollView>(ViewIds.svRefForTobi))
    }


    /**
     * Maps target numbers to display rows for the adapter.
     */
    private fun List<CloudTransferTargetMsisdn>.getInfoForMembers(): List<CloudMemberData> {
        return map {
            var newMsisdn: String? = null
            // A leading "974" is stripped only for the name and photo lookups. The row keeps the
            // full number, so "9741234" is displayed using the data stored for "1234" but is still
            // transferred to "9741234".
            if (it.msisdn.startsWith("974")) {
                newMsisdn = it.msisdn.substring(3)
            } else {
                newMsisdn = it.msisdn
            }
            CloudMemberData(it.msisdn, viewModel.getNameForMember(newMsisdn), viewModel.retrievePhotoForMsisdn(newMsisdn))
        }
    }

    /**
     * Make the one time or recurring transfer based on the screen type.
     */
    fun makeCloudTransfer() {
        // Only the two screen types are handled; any other screen type sends nothing.
        when (screenType) {

            is OneTimeTransfer -> {
                makeOneTimeTransfer()

            }

            is RecurringTransfer -> {
                makeRecurringTransfer()
            }

        }
    }

    /**
     * Just get the buckets from each reoccurring transfer and map onto api buckets.
     *
     * Basically transform your [List] of [RecurringTransferData] that contains [String]'s for the
     * amounts and transform for your api [List] of [RecurringTransferBucket]...these have [Long]s
     * for their [RecurringTransferBucket.amount] fields.
     */
    private fun makeRecurringTransfer() {
        // Built before the bucket check. If the screen type carries no bucket, nothing is sent.
        val newList = makeListOfRecurringTransfers()

        (screenType as RecurringTransfer).bucket?.let { bucket ->

            viewModel.createRecurringTransfer(
                RecurringTransferBucket(
                    id = bucket.id,
                    subType = bucket.subType,
                    msisdn = viewModel.msisdn ?: "",
                    currentValue = bucket.currentValue
                ), newList, this.productType
            )
        }
    }

    /**
     * Maps the adapter's recurring transfers that have an amount entered to api buckets.
     */
    private fun makeListOfRecurringTransfers(): List<RecurringTransferBucket> {
        // Rows with no amount, or only whitespace, are dropped. Of entries "", " " and "5", only
        // "5" is sent.
        return cloudAdapter.getRecurringTransferList().filter {
            !it.amount.isBlank()
        }.map {
            it.toRecurringTransferBucket()
        }
    }

    /**
     * The body of the call for the one time transfers.
     *
     * Data amounts are converted with toKBytes before sending.
     */
    private fun makeOneTimeTransfer() {
        (screenType as OneTimeTransfer).bucket?.buckets?.get(0)?.id?.let { bid ->
            val amount = if (productType == CloudTransferProductType.DATA) oneTimeTransferData.amount.toLong().toKBytes() else oneTimeTransferData.amount.toLong()
            // Reads oneTimeTransferData, which only showConfirmation assigns, so the confirmation
            // step must run before the transfer. Nothing is sent unless the screen type's bucket
            // list and its first entry's id are present.
            viewModel.makeOneTimeTransfer(
                OneTimeTransferRequestData(
                    amount = amount,
                    unitType = when (productType) {
                        // Data amounts have already been converted with toKBytes, so the unit sent
                        // is KB; all three minute products share the MINUTES unit.
                        CloudTransferProductType.DATA -> CloudTransferUnitTypes.KB
                        CloudTransferProductType.SMS -> CloudTransferUnitTypes.SMS
                        CloudTransferProductType.LOCAL_MINUTES, CloudTransferProductType.INTERNATIONAL_MINUTES, CloudTransferProductType.INDIAN_MINUTES -> CloudTransferUnitTypes.MINUTES
                    },
                    targetMsisdn = oneTimeTransferData.targetMsisdn,
                    bucketId = bid, bucketProductId = oneTimeTransferData.targetBucketId
                )
                , productType
            )


        }

    }

    /**
     * Stores the entered data for makeOneTimeTransfer and builds the amount text for the
     * confirmation prompt.
     */
    private fun showConfirmation(data: OneTimeTransferData = OneTimeTransferData()) {
        oneTimeTransferData = data
        var amount = when (screenType) {
            is OneTimeTransfer -> {

                when (productType) {
                    CloudTransferProductType.DATA -> {
                        // Data is shown converted with GB as the unit type passed to
                        // convertDataUnits. Minutes are shown as the number followed by the unit
                        // string lowercased and then capitalised, so "MINUTES" becomes "30
                        // Minutes". SMS uses the unit string as it stands.
                        data.amount.toLong().convertDataUnits(CloudTransferUnitTypes.GB)
                    }
                    CloudTransferProductType.LOCAL_MINUTES, CloudTransferProductType.INTERNATIONAL_MINUTES, CloudTransferProductType.INDIAN_MINUTES -> {
                        data.amount.toLong().toString() + " " + stringRes.getValueOrKey("unit.minutes").toLowerCase().capitalize()
                    }
                    CloudTransferProductType.SMS -> {
                        data.amount.toLong().toString() + " " + stringRes.getValueOrKey("unit.sms")
                    }
                }


            }
            is RecurringTransfer -> {
                // Recurring transfers show no amount in the prompt, since several members can have
                // different values.
                String.empty() }

        }
        val info: String = if (viewModel.userType == CloudTransferType.ENTERPRISE_TRANSFER) {
            "member"

        } else {
            if (screenType is OneTimeTransfer) {
                "one time"
            } else {
                "monthly"
            }
        }


        // Uses the same five labels as setupUI, but logs a confirmation event instead of a screen
        // event.
        when (productType) {
            CloudTransferProductType.DATA -> {
                analytics.logTransferConfirmation(info, "data")
            }

            CloudTransferProductType.SMS -> {
                analytics.logTransferConfirmation(info, "SMS")
            }

            CloudTransferProductType.LOCAL_MINUTES -> {
                analytics.logTransferConfirmation(info, "local min")
            }

            CloudTransferProductType.INTERNATIONAL_MINUTES -> {
                analytics.logTransferConfirmation(info, "international min")
            }

            CloudTransferProductType.INDIAN_MINUTES -> {
                analytics.logTransferConfirmation(info, "indian min")
            }
        }
        viewModel.showCloudTransferConfirmationFeedback(amount, screenType)
    }


    /**
     * Selecting a member fetches that member's one-time transfer buckets or recurring buckets; the
     * recurring request passes true, unlike the adapter's second callback.
     */
    private fun getMemberTransferValue(msisdn: String) {

        if (screenType is OneTimeTransfer) {
            viewModel.getTransferBucketsForTransfer(msisdn)
        } else if (screenType is RecurringTransfer) {
            viewModel.getRecurringTransferBuckets(msisdn, true)
        }

    }

    /**
     * Simple mapping functionality to map [RecurringTransferData] to [RecurringTransferBucket]
     * @receiver [RecurringTransferData]
     * @return [RecurringTransferBucket]
     */
    private fun RecurringTransferData.toRecurringTransferBucket(): RecurringTransferBucket {
        // The amount string is parsed with toLong, so it must hold an integer; blank rows are
        // already filtered out in makeListOfRecurringTransfers. Data amounts are converted with
        // toKBytes, matching the KB unit used for one-time transfers.
        var amount = if (productType == CloudTransferProductType.DATA) {
            this.amount.toLong().toKBytes()
        } else {
            this.amount.toLong()
        }

        // A missing current value is sent as 0. The entered amount becomes newValue.
        return RecurringTransferBucket(
            id = bucketId,
            subType = subType,
            currentValue = currentValue ?: 0L,
            newValue = amount,
            msisdn = this.msisdn
        )
    }

}
