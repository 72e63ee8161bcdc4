package app.bill.payment

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.util.AppConfig
import app.util.Event
import qa.vodafone.myvodafone.data.models.BillInfoDetailsResponse
import qa.vodafone.myvodafone.domain.entity.PaymentResult
import qa.vodafone.myvodafone.domain.entity.PaymentStatus

/**
 * The card payment gateway: posts the payment details to the bank's page and reads how the payment ended from the
 * result URL the page redirects to.
 */
class BillPaymentViewModel : ViewModel() {

    val viewState = MutableLiveData<ViewState>()
    val actionResult by lazy { MutableLiveData<Event<PaymentResult>>() }
    val onNavigationBack by lazy { MutableLiveData<Event<Unit>>() }
    val onNavigationCancel by lazy { MutableLiveData<Event<Unit>>() }
    val urlToNavigate = MutableLiveData<Pair<String, ByteArray>>()
    val webviewBlank = MutableLiveData<Event<Unit>>()

    private val stringRes = AppConfig.getStrings()
    private var currentViewState = ViewState()
    private var paymentFlow = PaymentResult()

    fun loadingInitialParameters(paymentDetails: BillInfoDetailsResponse, paymentFlow: PaymentResult) {
        this.paymentFlow = paymentFlow
        paymentFlow.transactionId = paymentDetails.transactionId.orEmpty()
        val gatewayURL = paymentDetails.paymentGatewayURL
        if (!gatewayURL.isNullOrEmpty()) {
            urlToNavigate.value = Pair(gatewayURL, paymentDetails.requestParams.orEmpty().toByteArray(Charsets.UTF_8))
        }
    }

    /** Reads the payment's end from a result URL; any other URL is the gateway's own page. */
    fun onProcessResult(url: String): Boolean {
        if (!url.startsWith(URL_RESULT_PREFIX)) {
            return false
        }
        val resultUri = Uri.parse(url)
        var timestamp = String.empty()
        val status = when {
            url.contains(RESULT_ACCEPT_KEY) -> {
                timestamp = resultUri.getQueryParameter(PARAMETER_TIMESTAMP) ?: String.empty()
                PaymentStatus.STATUS_ACCEPT
            }
            url.contains(RESULT_REJECT_KEY) -> PaymentStatus.STATUS_REJECT
            url.contains(RESULT_ERROR_KEY) -> PaymentStatus.STATUS_ERROR
            url.contains(RESULT_CANCEL_KEY) -> PaymentStatus.STATUS_CANCEL
            else -> PaymentStatus.STATUS_UNKNOWN
        }
        webviewBlank.value = Event(Unit)

        paymentFlow.status = status
        paymentFlow.message = resultUri.getQueryParameter(PARAMETER_REASON_KEY)
            ?.let { getValueOrKey(stringRes, it) } ?: String.empty()
        paymentFlow.isError = url.contains(RESULT_ERROR_KEY) || url.contains(RESULT_REJECT_KEY) ||
            url.contains(RESULT_CANCEL_KEY)
        paymentFlow.timestamp = timestamp
        setLoading(true)
        actionResult.value = Event(paymentFlow)
        return true
    }

    fun onPageStarted() = setLoading(true)

    fun onPageFinished() = setLoading(false)

    fun onNavigateBackAction() {
        onNavigationBack.value = Event(Unit)
    }

    fun onNavigationCancel() {
        onNavigationCancel.value = Event(Unit)
    }

    private fun setLoading(loading: Boolean) {
        currentViewState = currentViewState.copy(isLoading = loading)
        viewState.value = currentViewState
    }

    data class ViewState(val isLoading: Boolean = false)

    companion object {
        const val URL_RESULT_PREFIX = "vfqa://paymentResult"
        const val RESULT_ACCEPT_KEY = "status=ACCEPT"
        const val RESULT_REJECT_KEY = "status=REJECT"
        const val RESULT_ERROR_KEY = "status=ERROR"
        const val RESULT_CANCEL_KEY = "status=CANCEL"
        const val PARAMETER_REASON_KEY = "reasonKey"
        const val PARAMETER_TIMESTAMP = "timestamp"
    }
}
