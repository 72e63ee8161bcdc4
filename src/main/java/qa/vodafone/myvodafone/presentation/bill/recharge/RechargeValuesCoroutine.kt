/*
 * Suspending block that fetches recharge products and folds the result into whatever the failure
 * or success handler returns.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope

class RechargeValuesCoroutine(val parent: BillRechargeViewModelRequestRechargeMenusClosure) :
	suspend (CoroutineScope) -> Any {
	override suspend fun invoke(scope: CoroutineScope): Any {
		val either =
			parent.rechargeUseCase.fetchRechargeProductsAsync()
		// Both handlers receive this block and the scope; the return type is Any because the
		// failure handler returns the Job it launches.
		return either.fold(
			RechargeValuesFailureHandler(this, scope),
			BillRechargeViewModelRequestRechargeMenusRechargeValuesSuccessLambda(this, scope)
		)
	}
}
