package app.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.payment.SettingsViewModel
import kotlinx.android.synthetic.main.fragment_settings_legal.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The settings' legal page: the terms and conditions or the privacy policy, as the menu chose
 * ([SettingsViewModel.termsType] "Terms" or "Policy").
 */
class SettingsLegalFragment : BaseFragment() {

    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_legal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(SettingsViewModel::class.java)
        setupStrings()
        setupButtons()
        setupTobi()
    }

    private fun legalKey() = if (viewModel.termsType == "Policy") "settings.policy" else "settings.tac"

    override fun setupStrings() {
        lblSettingsLegalTitle.text = getAndParseHtmlOrKey(stringRes, legalKey())
        lblSettingsLegalText.text = getAndParseHtmlOrKey(stringRes, legalKey() + ".text")
    }

    override fun setupButtons() {
        btnSettingsLegalBack.setOnClickListener {
            viewModel.closeFragment()
        }
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(false)
    }

    override fun setupObservers() {
    }

    override fun setupUI() {
    }
}
