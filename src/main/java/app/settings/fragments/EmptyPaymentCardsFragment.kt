/*
 * Shows a screen for when there are no payment cards. It inflates a fixed layout, fills its labels
 * with HTML-parsed strings looked up by key, sets an image, and wires its two buttons to a view
 * model shared with the host activity. onActivityCreated gets that view model before calling the
 * setup methods, because the button handlers use it.
 */
package app.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.base.ui.BaseFragment
import app.util.AppConfig.ImageKey
import app.core.strings.getAndParseHtmlOrKey
import app.payment.SettingsViewModel
import kotlinx.android.synthetic.main.fragment_empty_payment_cards.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

class EmptyPaymentCardsFragment : BaseFragment() {

    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_empty_payment_cards, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity !is BaseActivity) activity?.finish()
        // Scoping the view model to the activity rather than to the fragment means closeFragment
        // and closeActivity act on the same instance that the activity's other screens use.
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(SettingsViewModel::class.java)
        setupObservers()
        setupButtons()
        setupStrings()
        setupUI()
        setupTobi()
    }

    /**
     * Left empty because nothing on this screen is observed.
     */
    override fun setupObservers() {

    }

    /**
     * Back closes only this fragment, while cancel closes the whole activity.
     */
    override fun setupButtons() {
        btnEmptyPaymentCardBack.setOnClickListener {
            viewModel.closeFragment()
        }
        btnEmptyPaymentCardsCancel.setOnClickListener {
            viewModel.closeActivity()
        }
    }

    override fun setupStrings() {
        lblEmptyPaymentCardTitle.text = getAndParseHtmlOrKey(stringRes, "settings.title")
        lblEmptyPaymentCardsSubtitle.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards.title")
        lblEmptyPaymentCardsMessage.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards.no_cards.title")
        lblEmptyPaymentCardsTip.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards.no_cards.message")
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(false)
    }

    override fun setupUI() {
        imgEmptyPaymentCardsTobi.setImageDrawable(imagesRes[ImageKey.DefaultImage])
    }

}
