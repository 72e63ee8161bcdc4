package qa.vodafone.myvodafone.presentation.idm.recoverpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getValueOrKey
import app.idm.recoverpassword.IdmPopupListener
import app.idm.recoverpassword.IdmRecoverPasswordViewModel
import qa.vodafone.myvodafone.R

/** The first step of the recovery: the user picks where the code goes, the line (SMS) or the e-mail, both shown masked. */
class RecoverPasswordFragment : BaseFragment() {

    private lateinit var viewModel: IdmRecoverPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recover_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(IdmRecoverPasswordViewModel::class.java)
        setupObservers()
        setupUI()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() {
        viewModel.getMsisdn().observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.recoverSmsValue).text = viewModel.hideMiddleCharsFromMsisdn(it)
        })
        viewModel.getShowLoading().observe(viewLifecycleOwner, Observer { if (!it.markHandled()) isLoading(it.peekContent()) })
        viewModel.getGenerateOtpSuccess().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) (activity as IdmPopupListener).goToEnterCode()
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
        requireView().findViewById<TextView>(R.id.recoverEmailValue).text = viewModel.getEmailMasked()
    }

    override fun setupButtons() {
        requireView().findViewById<View>(R.id.recoverSmsOption).setOnClickListener { viewModel.onSmsClick() }
        requireView().findViewById<View>(R.id.recoverEmailOption).setOnClickListener { viewModel.onEmailClick() }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.recoverChoiceTitle).text = stringRes.getValueOrKey("idm.forgot_password.title")
        requireView().findViewById<TextView>(R.id.recoverSmsLabel).text = stringRes.getValueOrKey("idm.forgot_password.sms")
        requireView().findViewById<TextView>(R.id.recoverEmailLabel).text = stringRes.getValueOrKey("idm.forgot_password.email")
    }
}
