/*
 * Turns optional survey data into a display state for an overlay and reports the user's cancel or
 * confirm choice as one-shot events. loadInitialParameters must run first with non-null data,
 * because the button handlers read the stored lateinit survey data. A null input emits a cancel
 * event instead of a state. The view and each button press are tracked only when the data's flags
 * ask for it.
 */
package qa.vodafone.myvodafone.presentation.survey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.repository.SessionRepositoryImpl as AppRepository
import app.domain.usecase.AnalyticsUseCase.AnalyticsTracker
import app.util.Event
import qa.vodafone.myvodafone.util.analytics.adobe.AdobeTargetData

class SurveyOverlayViewModel : ViewModel() {

    val viewState = MutableLiveData<ViewState>()
    val cancelEvent by lazy { MutableLiveData<Event<Unit>>() }
    val confirmEvent by lazy { MutableLiveData<Event<String>>() }

    private val tracker = AnalyticsTracker.create(AppRepository.getInstance())
    private lateinit var surveyData: AdobeTargetData

    fun loadInitialParameters(surveyData: AdobeTargetData?) {
        if (surveyData == null) {
            cancelEvent.value = Event(Unit)
        } else {
            ViewState(
                title = surveyData.title,
                message = surveyData.message,
                actionCancelLabel = surveyData.negButText,
                actionConfirmLabel = surveyData.posButText
            ).let {
                // An empty colour string leaves the colour null rather than setting an empty
                // value.
                if (surveyData.posButColor.isNotEmpty()) it.copy(actionConfirmColor = surveyData.posButColor) else it
            }.let {
                if (surveyData.negButColor.isNotEmpty()) it.copy(actionCancelColor = surveyData.negButColor) else it
            }.also {
                viewState.value = it

                this.surveyData = surveyData
                if (surveyData.shouldTrackView) tracker.trackView(surveyData.trackName)
            }
        }
    }

    fun onCancelAction() {
        surveyData.run {
            if (trackNegButtAction) tracker.trackAction(negButText)
        }
        cancelEvent.value = Event(Unit)
    }

    fun onConfirmAction() {
        surveyData.run {
            if (trackPosButtAction) tracker.trackAction(posButText)
            // The confirm event carries the positive button's action URL for the observer to act
            // on.
            confirmEvent.value = Event(posButActionUrl)
        }
    }

    /**
     * Both colours stay null unless the survey data supplies a non-empty value.
     */
    data class ViewState(
        val title: String = "",
        val message: String = "",
        val actionCancelLabel: String = "",
        val actionCancelColor: String? = null,
        val actionConfirmLabel: String = "",
        val actionConfirmColor: String? = null
    )
}
