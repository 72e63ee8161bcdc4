package app.products.services

import app.domain.usecase.ConflictFailure
import app.products.services.adapters.OtherAdapterModel
import app.products.services.adapters.ProductCardType
import app.util.Failure
import app.util.Visibility
import qa.vodafone.myvodafone.R
import app.core.strings.getValueOrKey

class VasUsageUpdate(private val viewModel: ProductsViewModel, private val usageInfo: Failure) {

    suspend operator fun invoke() = viewModel.setState(
            viewModel.state.copy(
                    othersItems = OtherAdapterModel(
                            type = ProductCardType.VAS,
                            icon = R.drawable.ic_vas_others,
                            title = viewModel.getValueOrKey("myusage.others.vas.title"),
                            subTitle = viewModel.getValueOrKey("myusage.others.vas.subtitle"),
                            isUnderMva = true
                    ) to null,
                    cardErrorType = Visibility.GONE to null,
                    isUserAppliedForVas = usageInfo is ConflictFailure,
                    isServiceFailed = true
            )
    )
}
