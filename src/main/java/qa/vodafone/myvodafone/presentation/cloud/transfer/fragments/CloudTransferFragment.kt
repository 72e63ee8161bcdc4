/*
 * Shows a list of buckets that can be transferred, either one-time or recurring depending on the
 * screen type passed in the arguments. onAttach reads that screen type and binds the host
 * navigator. onActivityCreated then asks the activity-scoped view model for recurring buckets when
 * needed and wires the list, observers, buttons and strings. Each bucket observer maps its
 * LiveData into CloudItemData for the adapter, and each is gated on the screen type so only one
 * source feeds the list. Tapping an item attaches the matching bucket to the screen type and hands
 * both to the navigator.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_cloud_transfer.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudItemData
import qa.vodafone.myvodafone.data.models.CloudTransferBucket
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.data.models.OneTimeTransfer
import qa.vodafone.myvodafone.data.models.RecurringTransfer
import qa.vodafone.myvodafone.data.models.RecurringTransferBucket
import qa.vodafone.myvodafone.data.models.SubscriptionBucket
import app.data.repository.SessionRepositoryImpl
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.SessionUseCase
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferNavigator
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.adapters.CloudTransferAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.util.getSubtype
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey

class CloudTransferFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so every fragment under that activity shares this instance. It
     * casts the context, so it must only be read after attach.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(context as BaseActivity).get(CloudTransferViewModel::class.java)
    }
    /**
     * Item taps call navigateToTransferDetails with the tapped item's product and screen type.
     */
    private val cloudAdapter by lazy { CloudTransferAdapter(::navigateToTransferDetails) }
    private val sessionUseCase = SessionUseCase(SessionRepositoryImpl.create())
    private val user = sessionUseCase.getUserInfo().value
    private val analytics = AnalyticsUseCase.create(SessionRepositoryImpl.create())

    private lateinit var navigator: CloudTransferNavigator
    /**
     * Assigned in onAttach only when the USER_TYPE argument is present, so the fragment must be
     * built through newInstance before any lifecycle method reads it.
     */
    private lateinit var screenType: CloudTransferScreenType

    /**
     * Rebuilds the screen type around the bucket whose subType equals the product's subtype.
     * One-time screens search userBuckets and recurring screens search recurringBuckets. The
     * bucket is null if the list has not loaded or nothing matches. The when has no else, so these
     * two cases cover every screen type.
     */
    private fun addBucketToScreenType(screenType: CloudTransferScreenType, productType: CloudTransferProductType): CloudTransferScreenType {

        return when (screenType) {
            is OneTimeTransfer -> OneTimeTransfer(viewModel.userBuckets.value?.find { it.subType == productType.getSubtype() })
            is RecurringTransfer -> RecurringTransfer(viewModel.recurringBuckets.value?.find { it.subType == productType.getSubtype() })
        }
    }

    /**
     * Any string not listed, including an empty one, falls through to INDIAN_MINUTES. For example,
     * "LocalData" gives DATA.
     */
    private fun getProductType(productType: String): CloudTransferProductType {
        return when (productType) {
            "LocalSMS" -> CloudTransferProductType.SMS
            "LocalData" -> CloudTransferProductType.DATA
            "LocalMinutes" -> CloudTransferProductType.LOCAL_MINUTES
            "InternationalVoice" -> CloudTransferProductType.INTERNATIONAL_MINUTES
            else -> CloudTransferProductType.INDIAN_MINUTES
        }

    }

    /**
     * The lookup runs at tap time, so it uses whatever bucket list the view model holds at that
     * moment.
     */
    private fun navigateToTransferDetails(productType: CloudTransferProductType, screenType: CloudTransferScreenType) {
        val cloudTransferScreenType = addBucketToScreenType(screenType, productType)
        navigator.openCloudTransferDetails(productType, cloudTransferScreenType)
    }

    /**
     * ENTERPRISE_TRANSFER and TRANSFER hide the group member line and get the general tap text.
     * Every other type keeps the line visible and gets the one-time tap text.
     */
    private fun setUpUserType(userType: CloudTransferType) {
        if (userType == CloudTransferType.ENTERPRISE_TRANSFER || userType == CloudTransferType.TRANSFER) {
            txt_group_member.visibility = View.GONE
        }

        txt_description.text = if (userType != CloudTransferType.ENTERPRISE_TRANSFER && userType != CloudTransferType.TRANSFER) {
            getAndParseHtmlOrKey(stringRes, "cloud2.transfer.onetime.tap")
        } else {
            getAndParseHtmlOrKey(stringRes, "cloud2.transfer.tap")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the recurring list is requested here. Until a request returns, the observers simply
        // receive nothing.
        if (screenType is RecurringTransfer) {
            viewModel.getRecurringTransferBuckets()
        }
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The serialized argument is cast back to the screen type written by newInstance.
        arguments?.getSerializable(USER_TYPE)?.let {
            screenType = it as CloudTransferScreenType
        }

        // The host must implement CloudTransferNavigator. Otherwise the exception message is the
        // context's string followed by the interface name.
        if (context is CloudTransferNavigator) {
            navigator = context
        } else {
            throw RuntimeException(context.toString() + CloudTransferNavigator::class.java.simpleName)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cloud_transfer, container, false)
    }

    override fun setupButtons() {
        btnKnowMore.setOnClickListener {
            val externalUrl = getValueOrKey(stringRes, "cloud2.transfer.bucket.knowmore.url")
            navigator.openWebExternal(externalUrl)
        }
    }

    override fun setupObservers() {
        viewModel.userBuckets.observe(viewLifecycleOwner, Observer {
            // Ignored on recurring screens. The analytics label is chosen per emission:
            // ENTERPRISE_TRANSFER gives "member", otherwise a one-time screen gives "one time" and
            // anything else gives "monthly". Tracking repeats on every emission.
            if (screenType !is RecurringTransfer) {
                setUpUserType(viewModel.userType)
                val trackType = if (viewModel.userType == CloudTransferType.ENTERPRISE_TRANSFER) "member" else
                    if (screenType is OneTimeTransfer) "one time" else "monthly"
                analytics.trackTransferType(trackType)
                cloudAdapter.submitList(toCloudItemDataList(it))
            }

        })
        // The recurring list replaces the adapter contents only on recurring screens, so the two
        // observers never overwrite each other.
        viewModel.recurringBuckets.observe(viewLifecycleOwner, Observer {
            if (screenType is RecurringTransfer) {
                cloudAdapter.submitList(toCloudItemDataListRecurringTransferBucket(it))
            }

        })
        viewModel.msisdns.observe(viewLifecycleOwner, Observer {
            // The member count is the size of the msisdns list. peekContent reads it whether or
            // not the event was handled, so the text refreshes on every emission.
            txt_group_member.text = getAndParseHtmlOrKey(stringRes, "cloud2.transfer.group", it.peekContent().size.toString())
        })
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            // Loading and feedback events are acted on only while hasNotBeenHandled reports true.
            if (it.hasNotBeenHandled()) {
                isLoading(it.peekContent())
            }
        })

        viewModel.sendFeedback.observe(viewLifecycleOwner, Observer {
            if (it.hasNotBeenHandled()) {
                navigator.onFeedbackAsked(it.peekContent())
            }
        })
    }

    override fun setupStrings() {
        btnKnowMore.text = getAndParseHtmlOrKey(stringRes, "cloud2.transfer.knowmore.title")

        // This runs after setupObservers. setUpUserType is never called for recurring screens, so
        // this is the only place their description is set.
        if (screenType is RecurringTransfer) {
            txt_description.text = getAndParseHtmlOrKey(stringRes, "cloud2.transfer.recurring.tap")
        }
    }

    override fun setupTobi() {
        setupTobiOnScroll(sv_transfer)
    }

    override fun setupUI() {
        with(rclCloudItems) {
            adapter = cloudAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Each subscription bucket must hold at least one inner bucket, and the first must be a
     * CloudTransferBucket. The id and unit type come from that first entry, and the remaining
     * amount is truncated to Long.
     */
    private fun toCloudItemDataList(buckets: List<SubscriptionBucket>): List<CloudItemData> {
        return buckets.map {
            val id = (it.buckets[0] as CloudTransferBucket).id
            val subType = it.subType
            val category = it.category
            val remainingAmount = it.remainingAmount.toLong()
            val unittype = (it.buckets[0] as CloudTransferBucket).unitType
            val productType = getProductType(it.subType)

            CloudItemData(id, subType, category, remainingAmount, unittype, productType, screenType)
        }

    }

    /**
     * Recurring entries use currentValue as the remaining amount and stringify unitType. Both list
     * builders tag every item with the current screenType.
     */
    private fun toCloudItemDataListRecurringTransferBucket(buckets: List<RecurringTransferBucket>): List<CloudItemData> {

        return buckets.map {
            val id = it.id
            val subType = it.subType
            val category = it.category
            val remainingAmount = it.currentValue
            val unittype = it.unitType.toString()
            val productType = getProductType(it.subType)

            CloudItemData(id, subType, category, remainingAmount, unittype, productType, screenType)
        }

    }

    companion object {
        const val USER_TYPE = "USER_TYPE"

        /**
         * Stores the screen type under USER_TYPE, the key onAttach reads back.
         */
        @JvmStatic
        fun newInstance(screenType: CloudTransferScreenType): CloudTransferFragment {
            val fragment = CloudTransferFragment()
            val args = Bundle()
            args.putSerializable(USER_TYPE, screenType)
            fragment.arguments = args
            return fragment
        }
    }
}
