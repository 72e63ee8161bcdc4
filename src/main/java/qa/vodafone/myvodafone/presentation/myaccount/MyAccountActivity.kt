package qa.vodafone.myvodafone.presentation.myaccount

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.msisdn.select.MyAccountQatariFragment
import app.msisdn.select.MyAccountViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The host of my account's screens ([MyAccountViewModel.openFragment]): it opens with the numbers under the
 * user's Qatari ID ([MyAccountQatariFragment]) and closes when the view model closes its last screen.
 */
class MyAccountActivity : BaseActivity() {

    lateinit var viewModel: MyAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        viewModel = ViewModelProviders.of(this).get(MyAccountViewModel::class.java)
        setupObservers()
        if (savedInstanceState == null) viewModel.openFragment(MyAccountQatariFragment())
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
    }

    override fun setupStrings() {
    }

    override fun setupObservers() {
        viewModel.openFragment.observe(this, Observer {
            supportFragmentManager.beginTransaction().replace(R.id.my_account_container, it).commitAllowingStateLoss()
        })
        viewModel.closeActivity.observe(this, Observer { if (!it.markHandled()) finish() })
    }

    override fun onBackPressed() = viewModel.closeFragment()
}
