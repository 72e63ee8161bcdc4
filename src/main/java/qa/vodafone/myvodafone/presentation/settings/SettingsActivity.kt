package qa.vodafone.myvodafone.presentation.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.feedback.FeedbackResponse
import app.payment.SettingsViewModel
import app.settings.fragments.PersonalSettingsFragment
import app.settings.fragments.SettingsMainFragment
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The host of the settings' screens ([SettingsViewModel.getOpenFragment]): it opens with the settings menu
 * ([SettingsMainFragment]), shows the view model's loading and feedback, hands its broadcast and the permission
 * answers on, and closes when the view model closes its last screen.
 */
class SettingsActivity : BaseActivity() {

    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        viewModel = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        setupObservers()
        if (savedInstanceState == null) viewModel.openFragment(SettingsMainFragment())
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.getOpenFragment().observe(this, Observer {
            supportFragmentManager.beginTransaction().replace(R.id.settings_container, it).commitAllowingStateLoss()
        })
        viewModel.getCloseActivity().observe(this, Observer { if (!it.markHandled()) finish() })
        viewModel.getLoading().observe(this, Observer { it.whenNotHandled { isLoading(it.first, it.second) } })
        viewModel.getShowFeedback().observe(this, Observer { it.whenNotHandled { addFeedback(it) } })
        viewModel.broadcast.observe(this, Observer { sendBroadcast(it) })
    }

    override fun onFeedbackAction(feedBackResponse: FeedbackResponse) {
        super.onFeedbackAction(feedBackResponse)
        if (feedBackResponse.actionTag == SettingsViewModel.SUCCESS_DELETE_CREDIT_CARD) viewModel.onPaymentCardDeleteSuccess()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.onPermissionsResult(requestCode, grantResults)
    }

    override fun onBackPressed() {
        if (viewModel.lastFragmentTag() == PersonalSettingsFragment::class.java.simpleName) viewModel.leaveWithoutSaving()
        else viewModel.closeFragment()
    }
}
