/*
 * Suspend block that appends the saved recharge cards to the view model's shared card list; its
 * scope argument is unused.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope

// Collects the saved payment cards; on failure nothing is added.
internal class BillRechargeViewModelGetPaymentCardsClosure(
    private val viewModel: BillRechargeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passes the current login state from the session use case into the card request.
        viewModel.paymentCardUseCase.getSavedCreditCardsRecharge(viewModel.sessionUseCase.isLoggedIn()).either(
            { viewModel.paymentCardList.addAll(emptyList()) },
            { list -> viewModel.paymentCardList.addAll(list) }
        )
    }
}
