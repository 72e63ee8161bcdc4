package qa.vodafone.myvodafone.presentation.cloud.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferUserType
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Cloud2 hub: the one-time, monthly, history and members tabs of [CloudTransferViewModel], the section shown
 * below them, the last update time and the bill-cycle date.
 */
class CloudTransferMainFragment : BaseFragment() {

    private val viewModel by lazy {
        ViewModelProviders.of(context as BaseActivity).get(CloudTransferViewModel::class.java)
    }

    private val tabs by lazy {
        listOf(R.id.btnCloudTabOneTime, R.id.btnCloudTabRecurring, R.id.btnCloudTabHistory, R.id.btnCloudTabMembers)
            .map { requireView().findViewById<TextView>(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cloud_transfer_main, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    /** Shows the monthly-transfer tab. */
    fun openRecurring() {
        if (view == null) {
            viewModel.currentSectionPos = 1
        } else {
            viewModel.selectSection(1)
        }
    }

    override fun setupUI() {
        viewModel.getFragmentForPosition(viewModel.currentSectionPos)?.let { showSection(it) }
        markTab(viewModel.currentSectionPos)
    }

    override fun setupObservers() {
        viewModel.currentFragment.observe(viewLifecycleOwner, Observer {
            if (it.hasNotBeenHandled()) {
                it.peekContent()?.let { fragment -> showSection(fragment) }
            }
        })
        viewModel.currentSectionType.observe(viewLifecycleOwner, Observer { markTab(viewModel.currentSectionPos) })
        viewModel.setupUIType.observe(viewLifecycleOwner, Observer {
            tabs[1].visibility = if (it == CloudTransferUserType.CHOOSER) View.VISIBLE else View.GONE
        })
        viewModel.lastUpdateTime.observe(viewLifecycleOwner, Observer {
            it.peekContent()?.let { state ->
                requireView().findViewById<TextView>(R.id.txtCloudLastUpdate).apply {
                    visibility = if (state.hidden) View.GONE else View.VISIBLE
                    text = getValueOrKey(stringRes, "cloud2.transfer.lastupdate",
                        SimpleDateFormat("dd MMM, HH:mm", Locale(MyVodafoneApp.getLanguage())).format(Date(state.lastUpdatedDate)))
                }
            }
        })
    }

    override fun setupButtons() {
        tabs.forEachIndexed { position, tab -> tab.setOnClickListener { viewModel.selectSection(position) } }
    }

    override fun setupStrings() {
        tabs[0].text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.onetime")
        tabs[1].text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.recurring")
        tabs[2].text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.history")
        tabs[3].text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.members")
        requireView().findViewById<TextView>(R.id.txtCloudBillCycle).text =
            getValueOrKey(stringRes, "cloud2.transfer.billcycle", viewModel.billCycle)
    }

    override fun setupTobi() {
    }

    private fun showSection(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_cloud_transfer_section, fragment)
            .commitAllowingStateLoss()
    }

    private fun markTab(position: Int) {
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }

    companion object {
        @JvmStatic
        fun newInstance() = CloudTransferMainFragment()
    }
}
