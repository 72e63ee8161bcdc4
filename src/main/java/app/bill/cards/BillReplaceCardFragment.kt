package app.bill.cards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import app.base.ui.BaseFragment
import app.base.ui.BaseView
import app.core.strings.getValueOrKey
import app.data.repository.PaymentCardRepositoryImpl
import app.domain.usecase.PaymentCardsUseCase
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.R.id as ViewIds
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsRecyclerView

/**
 * The saved-card limit is reached: the user picks the saved card the new one (of the paid transaction) replaces.
 * Back hands the transaction to the host, which cancels the replacement.
 */
class BillReplaceCardFragment : BaseFragment() {

    companion object {
        fun newInstance(billJourneyType: BillJourneyType, transactionId: String, lastFourDigits: String) =
            BillReplaceCardFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("JOURNEY_TYPE", billJourneyType)
                    putString("TRANSACTION_ID", transactionId)
                    putString("LAST_FOUR_DIGITS", lastFourDigits)
                }
            }
    }

    private lateinit var errorCallback: ErrorCallback
    private lateinit var navigator: BaseView
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val paymentCardUseCase = PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.client))
    private val transactionId get() = requireArguments().getString("TRANSACTION_ID") ?: ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        errorCallback = context as ErrorCallback
        navigator = context as BaseView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bill_replace_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupButtons()
        setupStrings()
        setupObservers()
        setupTobi()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    fun onBackPress() = errorCallback.onBackPressInCardReplaced(transactionId)

    private fun cards() = requireView().findViewById<ReplacementCardsRecyclerView>(ViewIds.recyclerViewReplaceCards)

    override fun setupUI() {
        requireView().findViewById<Button>(ViewIds.btn_replace_card).isEnabled = false
        scope.launch {
            paymentCardUseCase.getSavedCreditCards(true).fold({ }, { cards().setupPaymentCardList(it.filter { it.type == Type.TOKEN }) })
        }
    }

    override fun setupObservers() {
        cards().clickedCard.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(ViewIds.btn_replace_card).isEnabled = cards().isCardClidked
        })
    }

    override fun setupButtons() {
        requireView().findViewById<Button>(ViewIds.btn_replace_card).setOnClickListener {
            val card = cards().clickedCard.value ?: return@setOnClickListener
            navigator.onLoading(true)
            scope.launch {
                val result = paymentCardUseCase.replaceCreditCard(transactionId, card.token, card.lastNumbers)
                navigator.onLoading(false)
                val success = result.fold({ false }, { true })
                navigator.onFeedbackAsked(FeedbackParameters(
                    cancelable = true,
                    title = getValueOrKey(stringRes, if (success) "payment.replace_card.success" else "failure.overlay.error.title"),
                    description = if (success) "" else getValueOrKey(stringRes, "general.error_info"),
                    iconRes = if (success) R.drawable.ic_tick_hifi_red else R.drawable.ic_warning_hi_light_theme,
                    proceedAction = if (success) "REPLACE_CREDIT_CARD_SUCCESS" else "REPLACING_CARD_ERROR",
                    statusAction = if (success) "REPLACE_CREDIT_CARD_SUCCESS" else "REPLACING_CARD_ERROR",
                    showCloseButton = true,
                    closeButtonText = getValueOrKey(stringRes, "overlay.message.close")
                ))
            }
        }
        requireView().findViewById<View>(ViewIds.btn_replace_card_back).setOnClickListener { onBackPress() }
    }

    override fun setupStrings() {
        requireView().findViewById<TextView>(ViewIds.lbl_replace_card_title).text = getValueOrKey(stringRes,
            "payment.replace_card.title", requireArguments().getString("LAST_FOUR_DIGITS") ?: "")
        requireView().findViewById<Button>(ViewIds.btn_replace_card).text = getValueOrKey(stringRes, "payment.replace_card.button")
    }

    override fun setupTobi() {
    }
}
