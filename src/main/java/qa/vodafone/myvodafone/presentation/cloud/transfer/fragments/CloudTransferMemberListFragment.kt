/*
 * Shows the members of a cloud transfer group in a list and passes a tapped member to the host
 * activity's navigator. The member numbers come from a view model scoped to the host activity, so
 * they are whatever another screen of that activity stored there. Each number is turned into
 * display data with a name and a photo from the same view model. onAttach needs the host to
 * implement CloudTransferNavigator. onActivityCreated then runs the setup steps in a fixed order.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.fragment_cloud_transfer_member_list.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferTargetMsisdn
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferNavigator
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.adapters.CloudTransferMemberAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class CloudTransferMemberListFragment : BaseFragment() {

    lateinit var navigator: CloudTransferNavigator
    /**
     * The view model is looked up on the host activity, so it is shared with that activity's other
     * fragments; the cast fails with ClassCastException on first access if the host is not a
     * BaseActivity.
     */
    private val viewModel: CloudTransferViewModel by lazy {
        ViewModelProviders.of((context as BaseActivity)).get(CloudTransferViewModel::class.java)
    }
    private val cloudAdapter: CloudTransferMemberAdapter by lazy {
        // The adapter gets openMember as its tap callback, so each row tap reaches the navigator.
        CloudTransferMemberAdapter(::openMember)
    }

    private val analytics: AnalyticsUseCase = AnalyticsUseCase.AnalyticsTracker.getInstance(SessionRepositoryImpl.getInstance())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with a RuntimeException unless the host implements the navigator, so
        // navigator is set before any tap can reach openMember.
        if (context is CloudTransferNavigator) {
            navigator = context
        } else {
            throw RuntimeException(context.toString() + "CloudTransferNavigator")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_cloud_transfer_member_list, container, false)
    }

    /**
     * setupUI fills the list and setupStrings counts members, and both read the same view model
     * value.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }


    override fun setupUI() {
        analytics.trackCloudTransferMemberList()

        rclCloudTransferMembers.apply {
            adapter = cloudAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        }
        getStoredMembersFromViewModel()

        cloudAdapter.submitList(viewModel.msisdns.value?.peekContent()?.let { getInfoForMembers(it) })
    }

    override fun setupObservers() {

    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
        // With no stored value, size is null, and the placeholder gets the text "null".
        val numberOfMembers = viewModel.msisdns.value?.peekContent()?.size
        txtGroupMember.text =  stringRes.getAndParseHtmlOrKey("cloud2.transfer.group",numberOfMembers.toString())
        txtCloudTransferMemberDescription.text =  stringRes.getAndParseHtmlOrKey("cloud2.transfer.group.members.tap")
    }

    override fun setupTobi() {
        // The scroll view sv_members is passed to the base class's setupTobiOnScroll.
        setupTobiOnScroll(sv_members)
    }

    private fun openMember(member: CloudMemberData) {
        navigator.openCloudTransferMember(member)
    }

    private fun getStoredMembersFromViewModel() {
        val list = viewModel.msisdns.value?.peekContent()
        // With no stored value, let is skipped and null is submitted, so the list shows no rows.
        cloudAdapter.submitList(list?.let { getInfoForMembers(it) })
    }


    /**
     * Keeps the input order and strips a leading "974", so "974123" becomes "123" and other
     * numbers stay as they are; the stripped number is then used for the name and photo lookups.
     */
    private fun getInfoForMembers(list: List<CloudTransferTargetMsisdn>): List<CloudMemberData> {
        return list.map {
            val msisdn = if (it.msisdn.startsWith("974")) {
                it.msisdn.substring(3) //remove the 974
            } else it.msisdn
            CloudMemberData(
                msisdn,
                viewModel.getNameForMember(msisdn),
                viewModel.retrievePhotoForMsisdn(msisdn)
            )
        }

    }

}
