/*
 * Holds the state for a web view screen. On creation it publishes a loading state and a one-shot
 * event with a URL read from the configured strings. Load completion clears the loading flag, and
 * back and cancel clicks become one-shot events, all on the main thread.
 */
package app.product.state.action

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.getValueOrKey
import app.util.AppConfig
import app.util.Event

class SellenixKnowMoreViewModel : ViewModel() {

    val viewState: MutableLiveData<ViewState> = MutableLiveData()
    val navigationBack by lazy(KnowMoreNavigationBackFactory)
    val navigationCancel by lazy(KnowMoreNavigationCancelFactory)
    val urlToLoad: MutableLiveData<Event<String>> by lazy(KnowMoreUrlToLoadFactory)

    /**
     * Each change copies this value and republishes it through viewState.
     */
    private var state = ViewState()

    init {
        viewState.value = state
        urlToLoad.value = Event(AppConfig.getStrings().getValueOrKey("sellenix.know_more_faq.url").let {
            // Addresses without a scheme get "http://" put before their "www"
            if (it.contains("http://").or(it.contains("https://"))) it else it.replace("www", "http://www")
        })
    }

    fun onLoadingEnd() {
        state = state.copy(isLoading = false)
        viewState.value = state
    }

    fun onNavigationCancelClick() {
        navigationCancel.value = Event(Unit)
    }

    fun onNavigationBackClick() {
        navigationBack.value = Event(Unit)
    }

    /**
     * Starts as loading until onLoadingEnd is called.
     */
    data class ViewState(val isLoading: Boolean = true)

    object KnowMoreNavigationBackFactory : () -> MutableLiveData<Event<Unit>> {
        override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()
    }

    object KnowMoreNavigationCancelFactory : () -> MutableLiveData<Event<Unit>> {
        override fun invoke(): MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()
    }

    object KnowMoreUrlToLoadFactory : () -> MutableLiveData<Event<String>> {
        override fun invoke(): MutableLiveData<Event<String>> = MutableLiveData<Event<String>>()
    }
}
