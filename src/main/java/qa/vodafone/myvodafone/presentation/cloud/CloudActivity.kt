/*
 * Hosts the cloud transfer journey as a single activity: it reads a CloudJourneyType from the
 * launching intent, asks CloudViewModel either to check transfer eligibility or to open the
 * transfer screen, and then reacts to the view model's LiveData events. Those events add or remove
 * fragments in one container, show feedback overlays and loading states, open external URLs, show
 * the not-eligible panel or finish the activity. In the other direction, navigator callbacks from
 * fragments, back presses and feedback button taps are forwarded to the view model. Feedback
 * actions are told apart by their action tag.
 */
package qa.vodafone.myvodafone.presentation.cloud

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.activity_cloud.*

import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.CloudMemberData
import qa.vodafone.myvodafone.data.models.CloudTransferProductType
import qa.vodafone.myvodafone.data.models.CloudTransferScreenType
import qa.vodafone.myvodafone.domain.entity.CloudJourneyType
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferMainFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferNavigator
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferDetailsFragment
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import app.feedback.FeedbackResponse as FeedBackResponse
import app.feedback.FeedbackActionListener
import app.feedback.FeedbackParameters
import app.core.strings.empty
import app.core.strings.TAG
import app.core.strings.getValueOrKey

class CloudActivity : BaseActivity(), FeedbackActionListener, CloudTransferNavigator{

    companion object {
        /**
         * Intent extra key under which the caller must put a serializable CloudJourneyType.
         */
        const val BUNDLE_FLOW_TYPE = "FLOW_TYPE"
    }

    private lateinit var viewModel: CloudViewModel

    private var flowType : CloudJourneyType? = null

    /**
     * Tag of the fragment most recently added through addFragment. It is not cleared on removal,
     * so it can still name a fragment that is gone, in which case the lookup below finds nothing.
     */
    private var currentFragment :String = String.empty()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud)
        // The loading state is keyed, in the same (visibility, key) form that the loading observer
        // replays from the view model.
        isLoading(true,"START_CLOUD_ACTIVITY_LOADING")
        // The cast is non-null, so launching without this extra makes the cast throw here rather
        // than leaving flowType null.
        flowType = intent.getSerializableExtra(BUNDLE_FLOW_TYPE) as CloudJourneyType
        viewModel = ViewModelProviders.of(this).get(CloudViewModel::class.java)
        flowType?.let {
            when(it){
                CloudJourneyType.ICLOUD_FIRST_LEVEL -> {
                    viewModel.getTransferEligibility()
                }
                CloudJourneyType.CLOUD_TRANSFER ->{
                    viewModel.openCloudTransferFragment()
                }
            }
        }
        // Observers are attached after the view model calls above. LiveData hands its latest value
        // to a new observer once the activity is started, so results posted earlier are still
        // delivered.
        setupUI()
        setupObservers()
        setupButtons()
        setupStrings()
    }

    /**
     * super is not called, so the view model decides what a back press pops or closes.
     */
    override fun onBackPressed() {
        viewModel.closeFragment()
    }

    override fun onNavigationCancel() {

    }

    /**
     * Dispatches on the overlay's action tag. Any tag not listed falls through to the base
     * activity's handling.
     */
    override fun onFeedbackAction(feedBackResponse: FeedBackResponse) {
        when (feedBackResponse.actionTag) {
            "CANCEL_TRANSFER" -> {
                viewModel.trackCancelTransfer()
                closeFeedback()
            }
            "PROCEED_TRANSFER" -> {
                viewModel.requestTransfer()
            }
            "SUCCESS_TRANSFER" -> {
                viewModel.trackSuccessTransfer()
                closeToHomeClick()
            }
            "ERROR_TRANSFER" -> {
                viewModel.trackFailureTransfer()
                closeFeedback()
            }
            "RECURRING_TRANSFER_CONFIRMATION" ->{
                // Only a CloudTransferDetailsFragment under the recorded tag performs the
                // transfer. Any other fragment, or none, makes this confirmation do nothing.
                val fragment = supportFragmentManager.findFragmentByTag(currentFragment)
                if(fragment is CloudTransferDetailsFragment){
                    fragment.makeCloudTransfer()
                }
            }
            "CLOUD_NOT_ELIGIBLE" -> closeToHomeClick()
            "CLOUD_TRANSFER_CANCEL" -> closeFeedback()
            "CLOSE_FEEDBACK" -> closeFeedback()
            "ERROR_CLOSE_TO_HOME" -> closeToHomeClick()
            "SUCCESS_ANOTHER_TRANSFER" -> closeFeedback()
            "CLOSE_CONTACTS_NO_SAVE_BACK" -> viewModel.closeFragment()
            "CLOSE_CONTACTS_NO_SAVE_HOME" -> closeToHomeClick()
            "SAVE_CONTACT_CHANGES_BACK" -> {
                // The contact name update is requested before the fragment is closed, so it is
                // issued while the contact screen is still the current step.
                viewModel.updateContactNameOnCloseFragment()
                viewModel.closeFragment()
            }
            "SAVE_CONTACT_CHANGES_HOME" -> {
                viewModel.updateContactNameOnCloseFragment()
                closeToHomeClick()
            }
            "MEMBER_PROFILE_CHANGE_SUCCESS"->{
                // Dismisses the success overlay first, then steps back one fragment through the
                // same path as the navigator's back action.
                closeFeedback()
                cloudTransferNavigationBack()
            }
            else -> {
                super.onFeedbackAction(feedBackResponse)
            }
        }
    }

    override fun onFeedbackAsked(parameters: FeedbackParameters) {
        viewModel.onFeedbackRequest(parameters)
    }

    override fun onLoading(visibility: Boolean) {

    }

    override fun cloudTransferNavigationBack() {
        viewModel.closeFragment()
    }

    override fun openCloudTransferDetails(type: CloudTransferProductType ,screenType : CloudTransferScreenType) {
        viewModel.navigateToCloudTransferDetails(type, screenType)
    }


    override fun openCloudRecurringTab() {
        viewModel.navigateToCloudRecurring()
    }

    override fun openCloudTransferMember(member: CloudMemberData) {
        viewModel.navigateToCloudMember(member)
    }

    override fun openWebExternal(url: String) {
        viewModel.navigateToWebExternal(url)
    }

    override fun setupButtons() {
        btn_cloud_no_elegible_back.setOnClickListener {
            // Closing goes through the view model rather than calling finish directly, so the
            // closeCloud observer ends the activity.
            viewModel.closeCloudActivity()
        }
    }


    override fun setupObservers() {
        // peekContent reads the overlay parameters without marking them handled, unlike the
        // guarded observers below.
        viewModel.showOverlay.observe(this, Observer {
            addFeedback(it.peekContent())
        })

        viewModel.loading.observe(this, Observer {
            // Proceeds only when markHandled returns false, so a given event is acted on once even
            // if it is delivered again.
            if(!it.markHandled()){
                // The content maps each loading key to its visibility. For example, {"X" to false}
                // calls isLoading(false, "X").
                it.peekContent().forEach { (key, value) -> isLoading(value, key) }
            }
        })

        viewModel.userNotEligible.observe(this, Observer {
            if(!it.markHandled()){
                // Hides the layout and reveals the not-eligible panel, whose back button is wired
                // in setupButtons.
                hideTobiLayout(true)
                fl_general_container_cloud_no_eligible.visibility = View.VISIBLE
            }
        })

        viewModel.addFragmentStep.observe(this, Observer {
            if(!it.markHandled()){
                addFragment(it.peekContent())
            }
        })


        viewModel.openRecurring.observe(this, Observer {
            if(!it.markHandled()){
                // The content is cast to CloudTransferMainFragment, so this event must carry that
                // type or the cast throws.
                addFragment(it.peekContent())
                (it.peekContent() as CloudTransferMainFragment).openRecurring()
            }
        })

        viewModel.webExternal.observe(this, Observer {
            if (it.hasNotBeenHandled()) {
                val url = it.peekContent()
                // If no activity can handle the URL, the exception is printed and the user stays
                // on the current screen.
                try {
                    val webpage = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        viewModel.removeFragmentStep.observe(this, Observer {
            if (!it.markHandled()) {
                removeFragment(it.peekContent())
            }
        })
        // Any value posted to closeCloud finishes the activity. It has no handled check.
        viewModel.closeCloud.observe(this, Observer {
            closeActivity()
        })
        viewModel.hideTobiImage.observe(this, Observer {
            this.hideTobiLayout(it)
        })

    }
    override fun setupStrings() {
        lbl_cloud_no_elegible_title.text = stringRes.getValueOrKey("cloud.mytransfer.title")
        tv_cloud_no_elegible_msg_title.text = stringRes.getValueOrKey("failure.overlay.error.title")
        tv_cloud_no_elegible_msg_desc.text = stringRes.getValueOrKey("cloud.etransfer.eTransfer.not_eligible.message")
    }

    override fun setupUI() {
    }

    /**
     * Adding an already-added fragment is skipped. Otherwise the fragment is added under its TAG
     * so it can later be found by tag. commitAllowingStateLoss lets the add go through even after
     * the activity's state has been saved.
     */
    private fun addFragment(fragment : Fragment){
        if(!fragment.isAdded){
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.fl_general_container_cloud_activity, fragment,fragment.TAG)
            ft.commitAllowingStateLoss()
            currentFragment = fragment.TAG
        }
    }
    /**
     * Removes the instance the manager holds under the fragment's TAG. Nothing happens if the
     * fragment is not added or no fragment carries that tag.
     */
    private fun removeFragment(fragment : Fragment){
        if(fragment.isAdded){
            supportFragmentManager.findFragmentByTag(fragment.TAG)
                ?.let {
                    var ft = supportFragmentManager.beginTransaction()
                    ft.remove(it)
                    ft.commit()
                }
        }
    }

    private fun closeActivity(){
        finish()
    }

}
