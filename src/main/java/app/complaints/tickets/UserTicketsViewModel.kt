/*
 * Fetches the user's tickets through a TicketsUseCase backed by the repository and exposes the
 * result or a failure through LiveData for UserTicketsFragment. Button clicks and feedback
 * requests become LiveData values for the observers of the public getters.
 */
package app.complaints.tickets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.strings.getValueOrKey
import app.data.repository.TicketsRepositoryImpl
import app.domain.usecase.TicketsUseCase
import app.feedback.FeedbackParameters
import app.network3.ServiceLocator
import app.util.AppConfig
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.TicketsResponse

class UserTicketsViewModel(application: Application) : AndroidViewModel(application) {

    private val viewModelJob = SupervisorJob()
    /**
     * Coroutines start on the main thread; the SupervisorJob keeps one failed launch from
     * cancelling others in this scope.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Read once at construction, so the error texts below use the strings loaded at that time.
     */
    private val stringRes = AppConfig.getStringResources()

    private val ticketsError = MutableLiveData<FeedbackParameters>()
    fun getTicketsError(): MutableLiveData<FeedbackParameters> = ticketsError

    val ticketsData: MutableLiveData<TicketsResponse> by lazy { MutableLiveData<TicketsResponse>() }

    private val actionFinishActivity = MutableLiveData<Event<Unit>>()
    fun getActionFinishActivity(): LiveData<Event<Unit>> = actionFinishActivity

    private val addFeedBackRequest = MutableLiveData<FeedbackParameters>()
    fun getAddFeedBackRequest(): LiveData<FeedbackParameters> = addFeedBackRequest


    /**
     * Builds a new use case on each call and launches one fetch. fold sends a failure to
     * ticketsError as a cancellable overlay with localized title, body and close label, and sends
     * a success to ticketsData; both use postValue.
     */
    fun getTickets() {
        val ticketsUseCase =
            TicketsUseCase(
                TicketsRepositoryImpl.getInstance(
                    ServiceLocator.instance.getClient()
                )
            )
        viewModelScope.launch {
            ticketsUseCase.fetchUserTickets().fold({ failure ->

                ticketsError.postValue(
                    FeedbackParameters(
                        cancellable = true,
                        titleText = stringRes.getValueOrKey("failure.overlay.error.title"),
                        bodyText = stringRes.getValueOrKey("general.error_info"),
                        iconId = R.drawable.ic_warning_hi_light_theme,
                        actionButtonText = "CLOSE_ACTIVITY",
                        outsideAction = "CLOSE_ACTIVITY",
                        showCancelButton = true,
                        cancelTitle = stringRes.getValueOrKey("overlay.message.close")
                    )
                )

            }, {
                ticketsData.postValue(
                    it
                )
            })
        }
    }

    fun onAddFeedbackRequest(feedBack: FeedbackParameters) {
        // Uses setValue, so it must be called on the main thread, as the fragment's error observer
        // does.
        addFeedBackRequest.value = feedBack
    }

    /**
     * on Back Button Clicked finish activity
     */
    fun onBackButtonClicked() {
        // Back and cancel emit the same Event, so observers of getActionFinishActivity cannot tell
        // them apart.
        actionFinishActivity.value = Event(Unit)
    }

    /**
     * on Cancel Button Clicked finish activity
     */
    fun onCancelButtonClicked() {
        actionFinishActivity.value = Event(Unit)
    }

}
