/*
 * Switches the view model's state to a failed-service form: the other-items slot becomes a VAS
 * card with its icon and key-looked-up title and subtitle, the bill-limit item is hidden, and
 * isServiceFailed is set.
 */
package app.products.services

import app.domain.usecase.ConflictFailure
import app.products.services.adapters.OtherAdapterModel
import app.products.services.adapters.ProductCardType
import app.util.Failure
import app.core.view.ViewVisibility as Visibility
import qa.vodafone.myvodafone.R
import app.core.strings.getValueOrKey

class VasUsageUpdate(private val viewModel: ProductsViewModel, private val usageInfo: Failure) {

    /**
     * isUserAppliedForVas is true only for a ConflictFailure, and any other Failure gives false;
     * both view-state pairs carry null as their second element.
     */
    suspend operator fun invoke() = viewModel.setState(
            viewModel.state.copy(
                    otherItemsViewState = OtherAdapterModel(
                            ProductCardType.VAS,
                            R.drawable.ic_vas_others,
                            viewModel.getValueOrKey("myusage.others.vas.title"),
                            viewModel.getValueOrKey("myusage.others.vas.subtitle"),
                            true
                    ) to null,
                    billLimitItemViewState = Visibility.GONE to null,
                    isUserAppliedForVas = usageInfo is ConflictFailure,
                    isServiceFailed = true
            )
    )
}
