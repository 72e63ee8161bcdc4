package sellenix.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.strings.getValueOrKey
import app.data.repository.SellenixRepositoryImpl
import app.domain.usecase.SellenixUseCase
import app.network3.AppNetworkClient
import app.feedback.FeedbackParameters
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import app.util.Result
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.data.models.SellenixProfileResponse

/** The Sellenix card: loads the line's card profile, registers a new card, updates or deletes the saved one. */
class SellenixCardViewModel : ViewModel() {

    enum class CardOperation { NEW, UPDATE, DELETE }

    val useCase = SellenixUseCase(SellenixRepositoryImpl.getInstance(AppNetworkClient.instance.getClient()))
    val localizedStrings: Map<String, String> = AppConfig.translations

    var state = SellenixViewState(isLoading = true)
    val viewState = MutableLiveData<SellenixViewState>()
    val cardNumber by lazy(CardNumberLiveData)
    val errorMessage by lazy(ErrorMessageLiveData)
    val navigationBack by lazy(NavigationBackLiveData)
    val navigationCardInfo by lazy(NavigationCardInfoLiveData)
    val navigationDelete by lazy(NavigationDeleteLiveData)
    val navigationKnowMore by lazy(NavigationKnowMoreLiveData)
    val navigationOnTacClick by lazy(NavigationOnTacClickLiveData)
    val onEventClick by lazy(OnEventClickLiveData)
    val onEventResult by lazy(OnEventResultLiveData)
    val sendFeedback by lazy(SendFeedbackLiveData)

    fun loadProfile() {
        viewState.value = state
        viewModelScope.launch { GetSellenixProfileCoroutine(this@SellenixCardViewModel)() }
    }

    fun onProfileLoaded(profile: SellenixProfileResponse) {
        cardNumber.value = profile.cardNumber
        state = state.copy(action = if (profile.cardNumber.isEmpty()) SellenixViewState.Action.NEW else SellenixViewState.Action.UPDATE)
    }

    // The profile's error overlay closes the journey (its tag ends it in the host)
    fun onProfileFailed(failure: Failure) {
        sendFeedback.value = Event(FeedbackParameters(
            title = localizedStrings.getValueOrKey("failure.overlay.error.title"),
            description = localizedStrings.getValueOrKey("general.error_info"),
            icon = R.drawable.ic_warning_hi_light_theme,
            tag = "profileErrorTag",
            showButton = true,
            buttonText = localizedStrings.getValueOrKey("overlay.message.close")))
    }

    /** The button of the card form: a new card for a line without one, else the saved card's replacement. */
    fun onSubmit(card: String, tacAccepted: Boolean) {
        val error = when {
            !card.matches(Regex("[0-9]{16}")) -> SellenixViewState.ErrorType.CARD_ERROR
            state.action == SellenixViewState.Action.NEW && !tacAccepted -> SellenixViewState.ErrorType.TAC_ERROR
            else -> SellenixViewState.ErrorType.NO_ERROR
        }
        state = state.copy(errorType = error)
        viewState.value = state
        when (error) {
            SellenixViewState.ErrorType.CARD_ERROR -> errorMessage.value = Event(localizedStrings.getValueOrKey("sellenix.card_number.error"))
            SellenixViewState.ErrorType.TAC_ERROR -> errorMessage.value = Event(localizedStrings.getValueOrKey("sellenix.tac.error"))
            SellenixViewState.ErrorType.NO_ERROR -> if (state.action == SellenixViewState.Action.NEW) registerCard(card) else updateCard(card)
        }
    }

    private fun registerCard(card: String) {
        onEventClick.value = Event(CardOperation.NEW)
        setLoading(true)
        viewModelScope.launch {
            when (useCase.addSellenixCard(card)) {
                is Result.Failure -> RegisterCardFailureCoroutine(RegisterCardFailureOwner(this@SellenixCardViewModel))()
                is Result.Success -> {
                    cardNumber.value = card
                    state = state.copy(action = SellenixViewState.Action.UPDATE)
                    RegisterCardSuccessCoroutine(RegisterCardSuccessOwner(this@SellenixCardViewModel, card))()
                }
            }
            setLoading(false)
        }
    }

    private fun updateCard(card: String) {
        onEventClick.value = Event(CardOperation.UPDATE)
        setLoading(true)
        viewModelScope.launch {
            when (val result = useCase.updateSellenixCard(card)) {
                is Result.Failure -> {
                    onEventResult.value = Event(Pair(CardOperation.UPDATE, false))
                    if (result.a == Failure.ApiFailure) UpdateCardFailureCoroutine(UpdateCardFailureOwner(this@SellenixCardViewModel))()
                    else UpdateCardErrorContinuation(UpdateCardFailureOwner(this@SellenixCardViewModel)).showError()
                }
                is Result.Success -> {
                    cardNumber.value = card
                    UpdateCardSuccessCoroutine(UpdateCardSuccessOwner(this@SellenixCardViewModel, card))()
                }
            }
            setLoading(false)
        }
    }

    /** Asked once the user confirmed the deletion on the overlay of the host. */
    fun deleteCard(card: String) {
        onEventClick.value = Event(CardOperation.DELETE)
        setLoading(true)
        viewModelScope.launch {
            when (useCase.deleteSellenixCard()) {
                is Result.Failure -> DeleteCardFailureAction(this@SellenixCardViewModel)(this)
                is Result.Success -> {
                    cardNumber.value = ""
                    state = state.copy(action = SellenixViewState.Action.NEW)
                    DeleteCardSuccessAction(this@SellenixCardViewModel, card)(this)
                }
            }
            setLoading(false)
        }
    }

    fun onDeleteClick() {
        navigationDelete.value = Event(cardNumber.value.orEmpty())
    }

    fun onKnowMoreClick() {
        navigationKnowMore.value = Event(Unit)
    }

    fun onCardInfoClick() {
        navigationCardInfo.value = Event(Unit)
    }

    fun onTacClick() {
        navigationOnTacClick.value = Event(localizedStrings.getValueOrKey("sellenix.tac.url"))
    }

    fun onBackClick() {
        navigationBack.value = Event(Unit)
    }

    private fun setLoading(visible: Boolean) {
        state = state.copy(isLoading = visible)
        viewState.value = state
    }
}
