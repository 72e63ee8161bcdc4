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
import app.payment.adapter.PaymentCardsAdapter
import kotlinx.android.synthetic.main.fragment_payment_cards.*
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.presentation.common.BaseActivity

/**
 * The settings' saved payment cards: it asks [SettingsViewModel.getPaymentCards] for the line's cards (the view model
 * puts [EmptyPaymentCardsFragment] in its place when there are none), lists them with [PaymentCardsAdapter], selects
 * one on a tap and deletes the selected one.
 */
class PaymentCardsFragment : BaseFragment() {

    lateinit var viewModel: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_cards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(activity as BaseActivity).get(SettingsViewModel::class.java)
        viewModel.trackSettingsCardsPage()
        setupUI()
        setupStrings()
        setupButtons()
        setupTobi()
        setupObservers()
        viewModel.getPaymentCards()
    }

    override fun setupObservers() {
        viewModel.paymentCards.observe(viewLifecycleOwner, Observer { cards ->
            lvSettingsPaymentCards.adapter = PaymentCardsAdapter(requireContext(), cards)
            lvSettingsPaymentCards.clearChoices()
            btnSettingsPaymentCardsDelete.isEnabled = false
        })
        viewModel.getSelectedCard().observe(viewLifecycleOwner, Observer {
            val position = it.peekContent()
            if (position == null) lvSettingsPaymentCards.clearChoices()
            else lvSettingsPaymentCards.setItemChecked(position, true)
            btnSettingsPaymentCardsDelete.isEnabled = position != null
        })
    }

    override fun setupButtons() {
        btnSettingsPaymentCardsBack.setOnClickListener {
            viewModel.closeFragment()
        }
        lvSettingsPaymentCards.setOnItemClickListener { _, _, position, _ ->
            viewModel.clickedCreditCard(position)
        }
        btnSettingsPaymentCardsDelete.setOnClickListener {
            viewModel.deleteCreditCard()
        }
    }

    override fun setupStrings() {
        lblSettingsPaymentCardsTitle.text = getAndParseHtmlOrKey(stringRes, "settings.title")
        lblSettingsPaymentCardsSubtitle.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards.title")
        btnSettingsPaymentCardsDelete.text = getAndParseHtmlOrKey(stringRes, "settings.my_payment_cards.delete")
    }

    override fun setupTobi() {
        baseActivityViewModel?.hideTobi(false)
    }

    override fun setupUI() {
    }
}
