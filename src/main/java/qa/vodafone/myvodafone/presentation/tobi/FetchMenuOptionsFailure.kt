/*
 * On a failed menu fetch, posts setupIcons of an empty list to _landpageItems, whatever the
 * failure.
 */
package qa.vodafone.myvodafone.presentation.tobi

import app.util.Failure

class FetchMenuOptionsFailure(private val fetchMenuOptions:TobiViewModelFetchMenuOptionsClosure) {

    operator fun invoke(failure: Failure) {
        fetchMenuOptions.viewModel._landpageItems.postValue(fetchMenuOptions.viewModel.setupIcons(emptyList()))

    }
}
