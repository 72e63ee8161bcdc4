/*
 * Turns off the shimmer progress by setting a copy of the view model's current state with
 * showShimmerProgress false, leaving every other state field unchanged.
 */
package app.products.services

import app.products.services.ProductsViewModel
import qa.vodafone.myvodafone.data.models.ProductsCategoriesResponse

class AddonsCategoriesUpdate(private val viewModel: ProductsViewModel, private val response: ProductsCategoriesResponse) {

    suspend operator fun invoke() = viewModel.setState(
            viewModel.state.copy(
                    showShimmerProgress = false
            )
    )
}
