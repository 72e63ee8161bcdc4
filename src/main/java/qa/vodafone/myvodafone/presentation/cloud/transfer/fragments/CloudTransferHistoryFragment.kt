/*
 * Shows cloud transfer history in a list, using a view model shared through the host activity that
 * loads the data and switches between a recurring and a one-time section. When the activity is
 * created, the fragment first asks the view model for history, then sets up the list, observers,
 * buttons, strings and scroll hook in that order. Four observed view model streams put the screen
 * into one of three states: the list card with rows, the error card with a refresh control, or the
 * error card reused as an empty notice. Each state handler ends by telling the view model that
 * loading is over. The filled state sizes the list to the height of all its rows, so it waits
 * until the first row has been laid out before measuring.
 */
package qa.vodafone.myvodafone.presentation.cloud.transfer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer as s_2
import androidx.recyclerview.widget.DefaultItemAnimator as k_2
import kotlinx.android.synthetic.main.fragment_cloud_transfer_history.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudTransferHistory
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.base.ui.BaseFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.adapters.CloudTransferHistoryAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.core.strings.getAndParseHtmlOrKey

class CloudTransferHistoryFragment : BaseFragment() {

    private val analytics = AnalyticsUseCase.getInstance(SessionRepositoryImpl.getInstance())

    /**
     * Obtained from the host activity's provider, so any code asking that same activity for this
     * type gets the same instance. The cast throws on first use if the context is not a
     * BaseActivity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(context as BaseActivity).get(CloudTransferViewModel::class.java)
    }

    /**
     * Created once per fragment instance and reused by every submitList call.
     */
    private val cloudAdapter: CloudTransferHistoryAdapter by lazy { CloudTransferHistoryAdapter() }

    override fun setupUI() {
        analytics.trackScreenView()
        cloudTransferHistoryList.apply {
            adapter = cloudAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = k_2()
        }
    }

    override fun setupStrings() {
        txtCloudHistoryTitle.text =
                stringRes.getAndParseHtmlOrKey("cloud2.transfer.history.activity")
        btnRecurrent.text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.button.recurrent")
        btnOneTime.text = stringRes.getAndParseHtmlOrKey("cloud2.transfer.button.onetime")

    }

    override fun setupButtons() {
        btnRecurrent.setOnClickListener {
            // setupButtonColor matches on this same section key. Any other spelling leaves both
            // buttons gray.
            viewModel.setHistoryList("RECURRING_SECTION")
            setupButtonColor("RECURRING_SECTION")
        }

        btnOneTime.setOnClickListener {
            viewModel.setHistoryList("ONE_TIME_SECTION")
            setupButtonColor("ONE_TIME_SECTION")
        }

        imgCloudHistoryRefresh.setOnClickListener {
            // This is the retry path from the error state. setupError is the only handler that
            // makes this icon visible.
            viewModel.getCloudTransferHistory()
        }
    }

    override fun setupObservers() {
        // Each observer acts only when hasNotBeenHandled() returns true for the delivered value.
        viewModel.historyError.observe(viewLifecycleOwner, s_2 {
            if (it.hasNotBeenHandled())
                setupError()
        })

        viewModel.setUpMonthWithData.observe(viewLifecycleOwner, s_2 { event ->
            if (event.hasNotBeenHandled()) {
                setUpMonthWithData(event.peekContent())
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, s_2 {
            if (it.hasNotBeenHandled())
                isLoading(it.peekContent())
        })

        viewModel.setupEmptyList.observe(viewLifecycleOwner, s_2 {
            if (it.hasNotBeenHandled())
                setupEmptyList()
        })

    }

    override fun setupTobi() {
        setupTobiOnScroll(scrollCloudHistory)
    }

    private fun setUpMonthWithData(history: List<CloudTransferHistory>) {
        cloudTransferHistoryCard.visibility = View.VISIBLE
        cloudTransferHistoryErrorCard.visibility = View.GONE
        cloudTransferHistoryList.visibility = View.VISIBLE
        // This params object is kept and changed later inside the posted runnable, after the real
        // row height is known.
        val paramsList = cloudTransferHistoryList.layoutParams
        txtCloudTransferHistoryEmptyMonth.visibility = View.GONE
        btnOneTime.visibility = View.VISIBLE
        btnRecurrent.visibility = View.VISIBLE
        cloudAdapter.submitList(history)
        // Once the first row is laid out, size the list to fit every row
        cloudTransferHistoryList.post(object : Runnable {
            override fun run() {
                // Holds this runnable so the layout listener below can post it again.
                val runnable = this
                // The synthetic view lookup can return null once the fragment view is gone, and
                // then no sizing is done.
                val list = cloudTransferHistoryList ?: return
                val firstChild = list.getChildAt(0)
                if (firstChild == null) {
                    // If data exists but no row has been laid out yet, this waits for the next
                    // layout pass and retries. With an empty history there is no retry, and the
                    // height stays as it was.
                    if (history.isNotEmpty()) list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // Removed before reposting, so each listener triggers at most one
                            // retry.
                            v.removeOnLayoutChangeListener(this)
                            v.post(runnable)
                        }
                    })
                    return
                }
                // Assumes every row is as tall as the first one. For example, 5 entries with a
                // first row of 120 px give a list 600 px tall.
                paramsList.height = firstChild.height * history.size
                list.layoutParams = paramsList
            }
        })

        cloudTransferHistoryList.layoutParams = paramsList
        viewModel.isLoading(false)
    }

    private fun setupButtonColor(buttonType: String) {
        btnRecurrent.setBackgroundResource(R.drawable.btn_light_gray_very_round)
        btnOneTime.setBackgroundResource(R.drawable.btn_light_gray_very_round)
        // Both buttons have just been reset to gray, so only the matching button is highlighted.
        // An unknown key leaves both gray.
        when (buttonType) {
            "RECURRING_SECTION" -> btnRecurrent.setBackgroundResource(R.drawable.btn_blue_dark_re)
            "ONE_TIME_SECTION" -> btnOneTime.setBackgroundResource(R.drawable.btn_blue_dark_re)
        }
    }

    private fun setupEmptyList() {
        // Reuses the error card as an empty notice but hides the refresh controls and the title,
        // so no retry is offered. The section buttons keep whatever visibility they had.
        cloudTransferHistoryCard.visibility = View.GONE
        cloudTransferHistoryErrorCard.visibility = View.VISIBLE
        imgCloudHistoryRefresh.visibility = View.GONE
        lblCloudHistoryRefresh.visibility = View.GONE
        lblCloudHistoryErrorTitle.visibility = View.GONE
        imgCloudTransferHistoryError.setImageResource(R.drawable.ic_data_color)
        lblCloudHistoryErrorMessage.text =
                (stringRes.getAndParseHtmlOrKey("cloud2.transfer.history.empty"))
        viewModel.isLoading(false)
    }

    private fun setupError() {
        cloudTransferHistoryCard.visibility = View.GONE
        cloudTransferHistoryErrorCard.visibility = View.VISIBLE
        imgCloudHistoryRefresh.visibility = View.VISIBLE
        lblCloudHistoryRefresh.visibility = View.VISIBLE
        lblCloudHistoryErrorTitle.visibility = View.VISIBLE
        imgCloudTransferHistoryError.setImageResource(R.drawable.ic_warning_hi_light_theme)
        lblCloudHistoryErrorTitle.text = (stringRes.getAndParseHtmlOrKey("cloud2.transfer.history.error.title"))
        lblCloudHistoryErrorMessage.text = (stringRes.getAndParseHtmlOrKey("cloud2.transfer.history.error.subtitle"))
        // The section buttons are hidden here, and only setUpMonthWithData shows them again.
        btnOneTime.visibility = View.GONE
        btnRecurrent.visibility = View.GONE
        viewModel.isLoading(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The load is requested before setupObservers registers the observers.
        viewModel.getCloudTransferHistory()
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cloud_transfer_history, container, false)
    }

}
