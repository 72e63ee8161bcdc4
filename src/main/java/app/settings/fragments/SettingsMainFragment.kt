/*
 * Builds the settings menu screen. After the layout is inflated, setup runs in a fixed order: load
 * the header and icon images, connect to a view model shared with the host activity, wire the
 * click listeners, fill the labels from the string map, and call hideTobi. Taps go through the
 * view model, which opens the legal, personal, biometrics or payment cards screens. The two login
 * flags decide whether the biometrics and payment cards rows are visible.
 */
package app.settings.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.BaseFragment
import app.core.strings.getAndParseHtmlOrKey
import app.core.strings.getValueOrKey
import app.payment.SettingsViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.fragment_settings_main.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class SettingsMainFragment : BaseFragment() {

    /**
     * Assigned only in setupObservers. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SettingsViewModel

    /**
     * One options object is reused by all four image loads. Each image is center-cropped to fit
     * its target view.
     */
    private val requestOptions = RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop()))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        // setupObservers must run before setupButtons. The click listeners read viewModel when
        // tapped, and setupObservers is where viewModel is assigned.
        setupObservers()
        setupButtons()
        setupStrings()
        setupTobi()
    }

    // Remote images fall back to their string key when no URL is configured; local drawables serve as thumbnails.
    override fun setupUI() {
        // Only the header uses override. It asks Glide for a 360 by 112 pixel image instead of one
        // sized to the view.
        Glide.with(this)
            .load(stringRes["settings.header_img_url"] ?: "settings.header_img_url")
            .apply(requestOptions)
            .thumbnail(Glide.with(this).load(R.drawable.bg_header_settings))
            .override(360, 112)
            .into(img_settings_header)
        Glide.with(this)
            .load(stringRes["settings.my_profile.icon"] ?: "settings.my_profile.icon")
            .apply(requestOptions)
            .thumbnail(Glide.with(this).load(R.drawable.ic_myprofile))
            .into(img_profile)
        Glide.with(this)
            .load(stringRes["settings.tac.icon"] ?: "settings.tac.icon")
            .apply(requestOptions)
            .thumbnail(Glide.with(this).load(R.drawable.ic_terms))
            .into(img_terms)
        Glide.with(this)
            .load(stringRes["settings.policy.icon"] ?: "settings.policy.icon")
            .apply(requestOptions)
            .thumbnail(Glide.with(this).load(R.drawable.ic_privacy))
            .into(img_privacy)
    }

    override fun setupButtons() {
        btn_settings_back.setOnClickListener {
            viewModel.closeFragment()
        }
        cl_terms.setOnClickListener {
            // The terms and policy cards both open the same legal fragment class. They differ only
            // in the type string passed to goToTermsType, which is set before the fragment is
            // opened.
            viewModel.goToTermsType("Terms")
            viewModel.openFragment(SettingsLegalFragment())
        }
        cl_card_privacy.setOnClickListener {
            viewModel.goToTermsType("Policy")
            viewModel.openFragment(SettingsLegalFragment())
        }
        cl_card_personal.setOnClickListener {
            viewModel.openFragment(PersonalSettingsFragment())
        }
        cl_card_biometrics.setOnClickListener {
            viewModel.openFragment(SettingsBiometricsFragment())
        }
        cl_card_payments.setOnClickListener {
            viewModel.openFragment(PaymentCardsFragment())
        }
    }

    override fun setupObservers() {
        // The view model is scoped to the host activity, so other callers that get it the same way
        // share this instance. The cast throws ClassCastException if the host is not a
        // BaseActivity.
        viewModel = ViewModelProviders.of(context as BaseActivity).get(SettingsViewModel::class.java)
        viewModel.isHardLogin().observe(this, Observer {
            // A false value changes nothing here. Both rows keep whatever visibility they already
            // have.
            if (it) {
                showBiometricsTab()
                showPaymentCardsTab()
            }
        })
        viewModel.isLoggedIn().observe(this, Observer {
            // This observer can both show and hide the payments row, so it can undo the hard-login
            // observer. For example, if isHardLogin emits true and isLoggedIn then emits false,
            // the payments row ends up hidden.
            cl_card_payments.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    override fun setupStrings() {
        lbl_settings_title.text = getAndParseHtmlOrKey(stringRes, "settings.title")
        lbl_settings_personal.text = getAndParseHtmlOrKey(stringRes, "settings.personal")
        lbl_profile_item.text = getAndParseHtmlOrKey(stringRes, "settings.my_profile")
        lbl_biometrics_item.text = getAndParseHtmlOrKey(stringRes, "settings.biometric")
        lbl_card_payments_item.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards")
        lbl_card_payments_extra_item.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards_subtitle")
        lbl_profile_extra_item.text = getAndParseHtmlOrKey(stringRes, "settings.my_profile.description")
        lbl_settings_more.text = getAndParseHtmlOrKey(stringRes, "settings.more_information")
        lbl_terms_item.text = getAndParseHtmlOrKey(stringRes, "settings.tac")
        lbl_privacy_item.text = getAndParseHtmlOrKey(stringRes, "settings.policy")
        // The version label uses the plain value, not HTML parsing. A fixed literal suffix is
        // appended to it.
        lbl_settings_version.text = getValueOrKey(stringRes, "about_app.version") + " 8103 (10.4.7)"
    }

    override fun setupTobi() {
        // hideTobi is called with false. The ?. operator skips the call when baseActivityViewModel
        // is null.
        baseActivityViewModel?.hideTobi(false)
    }

    private fun showBiometricsTab() {
        cl_card_biometrics.visibility = View.VISIBLE
    }

    private fun showPaymentCardsTab() {
        cl_card_payments.visibility = View.VISIBLE
    }
}
