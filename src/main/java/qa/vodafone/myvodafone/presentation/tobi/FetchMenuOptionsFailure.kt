package qa.vodafone.myvodafone.presentation.tobi

import qa.vodafone.myvodafone.util.Failure

class FetchMenuOptionsFailure(private val fetchMenuOptions:TobiViewModelFetchMenuOptionsClosure) {

    operator fun invoke(failure: Failure) {
        fetchMenuOptions.viewModel._landpageItems.postValue(fetchMenuOptions.viewModel.setupIcons(emptyList()))

    }
}
