/*
 * On a successful menu fetch, runs the response's menuItems through setupIcons and posts the
 * result to _landpageItems.
 */
package qa.vodafone.myvodafone.presentation.tobi

import qa.vodafone.myvodafone.data.models.chatbot.MenuItemsResponse

class FetchMenuOptionsSuccess(private val fetchMenuOptions:TobiViewModelFetchMenuOptionsClosure) {

     operator fun invoke(response:MenuItemsResponse) {
         fetchMenuOptions.viewModel._landpageItems.postValue(fetchMenuOptions.viewModel.setupIcons(response.menuItems))
    }
}
