package qa.vodafone.myvodafone.presentation.web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The in-app web page's state: the page it is to show and whether a page is loading. */
class WebViewModel : ViewModel() {

    data class ViewState(val isLoading: Boolean = false)

    private val urlToNavigateLiveData = MutableLiveData<String>()
    val urlToNavigate: LiveData<String> get() = urlToNavigateLiveData

    private val viewStateLiveData = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> get() = viewStateLiveData

    var url: String = ""
        private set

    /** The page the screen was opened with: the activity loads it itself, so the view model only waits for it. */
    fun loadingInitialParameters(url: String) {
        this.url = url
        viewStateLiveData.value = ViewState(isLoading = true)
    }

    fun onPageStarted() {
        viewStateLiveData.value = ViewState(isLoading = true)
    }

    fun onPageFinished() {
        viewStateLiveData.value = ViewState(isLoading = false)
    }
}
