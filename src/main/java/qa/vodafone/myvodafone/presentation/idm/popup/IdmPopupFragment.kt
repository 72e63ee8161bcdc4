package qa.vodafone.myvodafone.presentation.idm.popup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import app.idm.popup.IdmPopupNavigator
import app.idm.popup.IdmPopupViewModel
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.common.BaseActivity
import qa.vodafone.myvodafone.presentation.idm.login.IdmLoginActivity
import qa.vodafone.myvodafone.presentation.idm.register.IdmRegisterActivity

/**
 * The IDM popup in a screen's [R.id.idm_fragment], for a sensitive item asked for without an IDM session
 * ([BaseActivity.goToSensitiveItem]): "log in now" opens the IDM login, whose sign-in opens the item; "I don't have an
 * account" the registration; a tap outside slides it down.
 */
class IdmPopupFragment : BaseFragment(), IdmPopupNavigator {

    companion object {
        private const val IDM_LOGIN_REQUEST = 1

        fun newInstance(deeplink: Deeplink) = IdmPopupFragment().apply {
            arguments = Bundle().apply { putSerializable(IdmLoginActivity.EXTRA_DEEPLINK, deeplink) }
        }
    }

    private lateinit var viewModel: IdmPopupViewModel

    private val deeplink get() = arguments?.getSerializable(IdmLoginActivity.EXTRA_DEEPLINK) as? Deeplink

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_idm_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(IdmPopupViewModel::class.java)
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() {
        viewModel.getSlideDownEvent().observe(viewLifecycleOwner, Observer { if (!it.markHandled()) dismiss() })
    }

    override fun setupTobi() {
    }

    override fun setupUI() = viewModel.showPopup()

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.idmPopupBackground).setOnClickListener { viewModel.slideDown() }
        requireView().findViewById<View>(R.id.idmPopupLoginButton).setOnClickListener {
            viewModel.loginNow()
            goToIdmLogin(deeplink)
        }
        requireView().findViewById<View>(R.id.idmPopupRegisterButton).setOnClickListener {
            viewModel.dontHaveAccount()
            goToIdmRegister(deeplink)
        }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.idmPopupTitle).text = stringRes.getValueOrKey("idm.popup.title")
        requireView().findViewById<TextView>(R.id.idmPopupLoginButton).text = stringRes.getValueOrKey("idm.popup.login_now")
        requireView().findViewById<TextView>(R.id.idmPopupRegisterButton).text = stringRes.getValueOrKey("idm.popup.dont_have_account")
    }

    override fun dismiss() = (activity as BaseActivity).closeIdmPopup()

    // the screen's loading stays under the popup's tag until the login screen's result is back
    override fun goToIdmLogin(data: Deeplink?) {
        isLoading(true, "IDM_POPUP_FRAGMENT")
        startActivityForResult(Intent(context, IdmLoginActivity::class.java).putExtra(IdmLoginActivity.EXTRA_DEEPLINK, data),
            IDM_LOGIN_REQUEST)
    }

    override fun goToIdmRegister(data: Deeplink?) =
        startActivity(Intent(context, IdmRegisterActivity::class.java).putExtra(IdmLoginActivity.EXTRA_DEEPLINK, data))

    // signed in to IDM: the popup goes and the item the user asked for opens
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IDM_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            val host = activity as BaseActivity
            dismiss()
            deeplink?.let { host.goToSensitiveItem(it) }
        }
    }
}
