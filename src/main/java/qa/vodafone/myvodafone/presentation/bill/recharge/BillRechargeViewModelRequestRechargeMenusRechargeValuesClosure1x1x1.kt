/*
 * APPLIES A SUCCESSFUL RECHARGE VALUES RESPONSE. IT REACHES THE VIEW MODEL THROUGH THE OUTER
 * SUCCESS LAMBDA, STOPS LOADING, REPLACES THE PRODUCT LIST AND THEN SETS UP CATEGORY TYPES.
 */
package qa.vodafone.myvodafone.presentation.bill.recharge

import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.RechargeProductsResponse

class BillRechargeViewModelRequestRechargeMenusRechargeValuesClosure1x1x1(
    val outer: BillRechargeViewModelRequestRechargeMenusRechargeValuesSuccessLambda,
    val success: List<RechargeProductsResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = outer.outer.parent.viewModel
        viewModel.onLoading.value = false
        // CLEARING BEFORE ADDING MEANS A REPEATED RESPONSE REPLACES THE LIST RATHER THAN DOUBLING
        // IT.
        viewModel.rechargeProducts.apply {
            clear()
            addAll(success)
            // SORT LIST BY ORDER
            sortBy { it.order }
        }
        viewModel.setupCategoryTypes()
    }
}
