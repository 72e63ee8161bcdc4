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

/** The second step: the six digits of the code, typed on the own number keyboard; a valid code goes on to the new password. */
class RecoverPasswordCodeFragment : BaseFragment() {

    private lateinit var viewModel: IdmRecoverPasswordViewModel
    private val pins = listOf(R.id.recoverPin1, R.id.recoverPin2, R.id.recoverPin3, R.id.recoverPin4, R.id.recoverPin5,
        R.id.recoverPin6)

    companion object {
        fun newInstance() = RecoverPasswordCodeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recover_password_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(IdmRecoverPasswordViewModel::class.java)
        setupObservers()
        setupButtons()
        setupStrings()
    }

    override fun setupObservers() {
        viewModel.getShowLoading().observe(viewLifecycleOwner, Observer { if (!it.markHandled()) isLoading(it.peekContent()) })
        viewModel.getPinChanged().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) {
                val (index, value) = it.peekContent()
                requireView().findViewById<TextView>(pins[index]).text = value
            }
        })
        viewModel.getClearPin().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) pins.forEach { id -> requireView().findViewById<TextView>(id).text = "" }
        })
        viewModel.getOtpValidation().observe(viewLifecycleOwner, Observer {
            if (!it.markHandled()) (activity as IdmPopupListener).goToChangePassword()
        })
    }

    override fun setupTobi() {
    }

    override fun setupUI() {
    }

    override fun setupButtons() {
        pins.forEach { requireView().findViewById<View>(it).setOnClickListener { viewModel.showOtpKeyboard() } }
        requireView().findViewById<View>(R.id.recoverResendCode).setOnClickListener { viewModel.onResendCode() }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(R.id.recoverCodeTitle).text = stringRes.getValueOrKey("idm.forgot_password.enter_code")
        requireView().findViewById<TextView>(R.id.recoverResendCode).text = stringRes.getValueOrKey("idm.resend_code.button")
    }
}
