package qa.vodafone.myvodafone.presentation.bill.recharge

import app.domain.usecase.UpdateBillLimitUseCase
import kotlinx.coroutines.CoroutineScope

class BillRechargeViewModelRechargeWithCreditBalanceClosure(
    val viewModel: BillRechargeViewModel,
    val productsUseCase: UpdateBillLimitUseCase,
    val productId: String,
    val productName: String,
    val amount: Int,
    val msisdn: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = productsUseCase.execute(productId, productName, true)
        val failureHandler = BillRechargeViewModelRechargeWithCreditBalanceClosure1x1(this, scope)
        result.fold(BillRechargeViewModelRechargeWithCreditBalanceClosure1x2(this, scope), failureHandler)
    }
}
