package app.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.payment.SettingsViewModel
import kotlinx.android.synthetic.main.fragment_settings_biometrics.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/** The settings' biometric login switch ([SettingsViewModel.getBiometricState] / [SettingsViewModel.setBiometricState]). */
class SettingsBiometricsFragment : BaseFragment() {

    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_biometrics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(SettingsViewModel::class.java)
        setupStrings()
        setupObservers()
        setupButtons()
        setupTobi()
        viewModel.getBiometricsState()
    }

    override fun setupObservers() {
        viewModel.getBiometricState().observe(viewLifecycleOwner, Observer {
            switchSettingsBiometrics.isChecked = it
        })
    }

    override fun setupButtons() {
        btnSettingsBiometricsBack.setOnClickListener {
            viewModel.closeFragment()
        }
        switchSettingsBiometrics.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) viewModel.setBiometricState(checked)
        }
    }

    override fun setupStrings() {
        lblSettingsBiometricsTitle.text = getAndParseHtmlOrKey(stringRes, "settings.biometric")
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(false)
    }

    override fun setupUI() {
    }
}
