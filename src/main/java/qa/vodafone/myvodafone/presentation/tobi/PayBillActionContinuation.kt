package qa.vodafone.myvodafone.presentation.tobi

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentCard

internal class PayBillActionContinuation(private val viewModel: ChatbotFeedViewModel) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        with(viewModel) {
            val paymentCard = paymentFlow.paymentMethod
            // Debit is used unless a card has been selected
            var paymentMethod = PaymentCard.DEBIT.name.lowercase(Locale.ENGLISH)
            _selectedCard.value?.peekContent()?.second?.let { creditCard ->
                paymentMethod = when (paymentCard) {
                    PaymentCard.TOKEN -> creditCard.token
                    else -> paymentCard.name.lowercase(Locale.ENGLISH)
                }
            }

            when (_journeyType) {
                BillJourneyType.MY_BILL -> {
                    userBillUseCase.fetchUserBillInfoDetails(
                        amountToPay, paymentMethod, "chatbot"
                    )
                }

                BillJourneyType.OTHERS_BILL -> {
                    val msisdn = paymentData.msisdn
                    othersBillUseCase.fetchOthersBillInfoDetails(
                        msisdn,
                        IdentificationType.MSISDN,
                        paymentData.paramAmountValue.toDouble(),
                        paymentMethod,
                        sessionUseCase.isLoggedIn(),
                        "chatbot"
                    )
                }

                BillJourneyType.RECHARGE -> {
                    val planId = paymentData.paymentProductId
                    val endUserMsisdn = paymentData.msisdn
                    rechargeUseCase.fetchRechargePaymentDetailsAsync(
                        planId,
                        endUserMsisdn,
                        paymentCard,
                        hasLogin,
                        paymentMethod,
                        "chatbot"
                    )
                }

                else -> null
            }?.handle(
                PayBillActionSuccessHandler(this@PayBillActionContinuation, scope),
                PayBillActionFailureHandler(this@PayBillActionContinuation, scope),
            )
        }
    }

}
