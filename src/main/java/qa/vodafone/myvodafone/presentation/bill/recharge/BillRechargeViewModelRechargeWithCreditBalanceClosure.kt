/*
 * CALLS THE RECHARGE-WITH-CREDIT USE CASE INSIDE A SUSPEND BLOCK, THEN FOLDS ITS RESULT INTO ONE
 * OF TWO HANDLERS THAT BOTH GET THE VIEW MODEL AND THE SAME SCOPE.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import app.domain.usecase.RechargeWithCreditUseCase
import kotlinx.coroutines.CoroutineScope

class BillRechargeViewModelRechargeWithCreditBalanceClosure(
    val viewModel: BillRechargeViewModel,
    val productsUseCase: RechargeWithCreditUseCase,
    val productId: String,
    val productName: String,
    val amount: Int,
    val msisdn: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = productsUseCase.execute(productId, productName, true)
        // THE HANDLER BUILT HERE GOES IN AS FOLD'S SECOND ARGUMENT AND IS THE ONLY ONE GIVEN THE
        // AMOUNT, AS TEXT, AND THE MSISDN.
        val failureHandler = BillRechargeViewModelRechargeWithCreditBalanceClosure1x1(viewModel, amount.toString(), msisdn, scope)
        result.fold(BillRechargeViewModelRechargeWithCreditBalanceClosure1x2(viewModel, scope), failureHandler)
    }
}
