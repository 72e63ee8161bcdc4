/*
 * Builds a payment-method string, then starts the fetch that matches the view model's journey
 * type: own bill, another number's bill, or recharge. Each fetch is tagged "chatbot". A non-null
 * result has either called on it with a failure handler first and a success handler second, both
 * bound to the given scope. All state is read from the view model: the payment flow, the selected
 * card, the journey type and the payment data.
 */
package qa.vodafone.myvodafone.presentation.tobi

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.domain.entity.IdentificationType
import qa.vodafone.myvodafone.domain.entity.PaymentCard

class PayBillActionContinuation(internal val viewModel: ChatbotFeedViewModel) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        with(viewModel) {
            val paymentCard = paymentFlow.paymentMethod
            // Debit is used unless a card has been selected
            var paymentMethod = PaymentCard.DEBIT.name.lowercase(Locale.ENGLISH)
            // The default only changes when a selected card is present. In that case TOKEN sends
            // the card's own token, and any other method sends its lowercased enum name. With no
            // selected card the result stays "debit", whatever paymentFlow holds.
            _selectedCard.value?.peekContent()?.first?.let { creditCard ->
                paymentMethod = when (paymentCard) {
                    PaymentCard.TOKEN -> creditCard.token
                    else -> paymentCard!!.name.lowercase(Locale.ENGLISH)
                }
            }

            // Journey types other than these three yield null, so neither handler runs and nothing
            // is fetched.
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
                    // Recharge also receives the card enum itself, falling back to DEBIT when none
                    // is set, alongside the string method built above.
                    rechargeUseCase.fetchRechargePaymentDetailsAsync(
                        planId,
                        endUserMsisdn,
                        paymentCard ?: PaymentCard.DEBIT,
                        hasLogin,
                        paymentMethod,
                        "chatbot"
                    )
                }

                else -> null
            }?.either(
                PayBillActionFailureHandler(this@PayBillActionContinuation, scope),
                PayBillActionSuccessHandler(this@PayBillActionContinuation, scope),
            )
        }
    }

}
