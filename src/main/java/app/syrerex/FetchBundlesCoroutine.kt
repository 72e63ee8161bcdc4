/*
 * Posts the given error message, wrapped in an Event, to the view model's error live data.
 * postValue can be called from any thread.
 */
package app.syrerex

import app.util.Event
import kotlinx.coroutines.CoroutineScope

class FetchBundlesCoroutine(
    private val outer: FetchBundlesOuter,
    private val errorMessage: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        outer.enclosing.viewModel.getSetError().postValue(Event(errorMessage))
    }
}
