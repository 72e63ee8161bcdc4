package app.presentation.creditlimit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.getValueOrKey
import app.util.AppConfig
import app.util.Event
import timber.log.Timber

/**
 * The credit limit screen's model: its texts, the line's current credit limit, and the button that opens the page
 * where the limit is changed (an outside web page, its address among the server strings).
 */
class CreditLimitViewModel : ViewModel() {

    private val strings: Map<String, String> = AppConfig.getStrings()

    data class StringViewState(
        val title: String,
        val changingCreditLimitTitle: String,
        val changingCreditLimitBody: String,
        val understandingCreditLimitTitle: String,
        val understandingCreditLimitBody: String,
        val buttonText: String
    )

    data class ViewState(val stringViewState: StringViewState)

    val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData(ViewState(StringViewState(
            strings.getValueOrKey("myusage.creditlimit.title"),
            strings.getValueOrKey("myusage.creditlimit.changing.title"),
            strings.getValueOrKey("myusage.creditlimit.changing.body"),
            strings.getValueOrKey("myusage.creditlimit.understanding.title"),
            strings.getValueOrKey("myusage.creditlimit.understanding.body"),
            strings.getValueOrKey("myusage.creditlimit.button")
        )))
    }

    val creditLimitString: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }

    val openExternalUrl: MutableLiveData<Event<String>> by lazy { MutableLiveData<Event<String>>() }

    /** The line's monthly credit limit, as the screen shows it. */
    fun updateCreditLimit(creditLimit: String) {
        creditLimitString.value = Event(strings.getValueOrKey("myusage.creditlimit.current", creditLimit))
    }

    fun creditLimitButtonPressed() = onAction(ActionType.OPEN_EXTERNAL_URL)

    private fun onAction(action: ActionType) {
        when (action) {
            ActionType.OPEN_EXTERNAL_URL -> openExternalUrl.value = Event(strings.getValueOrKey("myusage.creditlimit.change.url"))
        }
    }

    fun log(type: CreditLimitErrorType, value: String, message: String?) {
        Timber.e("Credit limit: %s failed for %s: %s", type, value, message)
    }
}
