package qa.vodafone.myvodafone.presentation.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.util.Event
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.cloud.adapter.CloudContactsAdapter
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The names of the enterprise target lines (Cloud v1): one [CloudContactsAdapter] card per line, where the user
 * names, renames and saves each line. Leaving with unsaved names asks first.
 */
class CloudContactsFragment : BaseFragment() {

    private lateinit var viewModel: CloudViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(CloudViewModel::class.java)
        return inflater.inflate(R.layout.fragment_cloud_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
    }

    override fun setupUI() {
        requireView().findViewById<ListView>(R.id.lv_cloud_contacts).adapter =
            CloudContactsAdapter(requireContext(), viewModel.getMsisdnNameList(), viewModel)
    }

    override fun setupButtons() {
        requireView().findViewById<ImageView>(R.id.btn_cloud_contacts_back).setOnClickListener {
            closeKeyboard()
            viewModel.closeFragment()
        }
        requireView().findViewById<ImageView>(R.id.btn_cloud_contacts_home).setOnClickListener {
            closeKeyboard()
            if (viewModel.lastNameContactNotSaved.isEmpty()) {
                closeToHomeClick()
            } else {
                viewModel._showOverlay.value = Event(
                    FeedbackParameters(
                        isLocal = true,
                        title = getValueOrKey(stringRes, "cloud.etransfer.eTransfer.contact.savechanges.title"),
                        message = getValueOrKey(stringRes, "cloud.etransfer.eTransfer.contact.savechanges.message"),
                        iconResId = R.drawable.ic_warning_hi_light_theme,
                        actionTag1 = "SAVE_CONTACT_CHANGES_HOME",
                        actionTag2 = "CLOSE_CONTACTS_NO_SAVE_HOME",
                        showAction1 = true,
                        showAction2 = true,
                        action1Message = getValueOrKey(stringRes, "cloud.etransfer.eTransfer.contact.savechanges.button"),
                        action2Message = getValueOrKey(stringRes, "cloud.etransfer.eTransfer.contact.cancel.button")
                    )
                )
            }
        }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.lbl_cloud_contacts_title).text =
            getAndParseHtmlOrKey(stringRes, "cloud.etransfer.eTransfer.contact.title")
    }

    override fun setupObservers() {
        viewModel.closeKeyBoardEvent.observe(viewLifecycleOwner, Observer {
            if (it.hasNotBeenHandled()) closeKeyboard()
        })
    }

    override fun setupTobi() {
        viewModel.hideTobiImage(true)
    }

    companion object {
        @JvmStatic
        fun newInstance() = CloudContactsFragment()
    }
}
