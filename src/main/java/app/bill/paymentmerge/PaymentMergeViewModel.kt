/*
 * Holds payment-merge screen state as LiveData: a scroll item width, the QuickPay msisdn, the
 * subscriber list and a back-navigation event. Setters assign value directly, so they must be
 * called on the main thread. getPostPaidSubscriberList fetches fixed-account msisdns through
 * MsisdnUseCase and publishes them wrapped in an Event.
 */
package app.bill.paymentmerge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.AuthenticationRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.domain.usecase.MsisdnUseCase
import app.network3.AppNetworkClient
import app.util.Event
import qa.vodafone.myvodafone.data.models.SubscriberNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaymentMergeViewModel : ViewModel() {

    private val job = Job()
    /**
     * Coroutines run on Dispatchers.Main under this Job, so they may assign LiveData.value
     * directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private val repository: MsisdnUseCase = MsisdnUseCase(
        AuthenticationRepositoryImpl.getInstance(AppNetworkClient.client),
        LocalPreferencesRepositoryImpl.getInstance(AppNetworkClient.application)
    )
    /**
     * List of [SubscriberNumber](Msisdn) that need to send to UI
     */
    private val msisdnList = MutableLiveData<Event<List<SubscriberNumber>>>()

    private val itemViewWidth = MutableLiveData<Int>()

    /**
     * Msisdn for payment amount entered in QuickPay
     */
    private val quickPayMsisdn = MutableLiveData<String>()

    /**
     * MutableLiveData to handle navigation to previous screen
     */
    private val navigationBackLazy: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }


    fun setHorizontalScrollItemViewWidth(itemViewWidth: Int) {
        this.itemViewWidth.value = itemViewWidth
    }

    fun setMsisdnForQuickPay(msisdn: String) {
        quickPayMsisdn.value = msisdn
    }

    fun getItemViewWidth(): LiveData<Int> {
        return itemViewWidth
    }

    fun getMsisdnList(): LiveData<Event<List<SubscriberNumber>>> {
        return msisdnList
    }

    fun getPostPaidSubscriberList() {
        scope.launch {
            // The success lambda launches a child coroutine on this scope to set msisdnList; the
            // failure side goes to FailureHandler.
            repository.fetchFixedAccountMsisdnsAsync().either(FailureHandler) { subscriberList ->
                launch { msisdnList.value = Event(subscriberList) }
            }
        }
    }

    fun getQuickPayMsisdn(): LiveData<String> {
        return quickPayMsisdn
    }

    /**
     * Unlike the other getters, this returns the mutable type so callers can emit the back event;
     * the field is created lazily on first access.
     */
    fun getNavigationBack(): MutableLiveData<Event<Unit>> {
        return navigationBackLazy
    }

}
