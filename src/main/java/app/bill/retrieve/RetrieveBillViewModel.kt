/*
 * Fetches bill information for a phone number or account number plus a document ID, and drives the
 * screen that collects them. Input handlers check each field as it is typed, keep the accepted
 * values in private fields, and recompute whether the retrieve action is enabled.
 * onRetrieveBillClick checks the values again, calls the bill-info use case in a coroutine, and
 * turns the result into an error message or a navigation event. All screen state is one immutable
 * ViewState held in currentState: handlers copy it, reassign it and post it to viewState, while
 * private helpers only change currentState and leave the post to their caller.
 */
package app.bill.retrieve

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.strings.empty
import app.core.strings.getValueOrKey
import app.data.repository.BillingRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.AnalyticsUseCase
import app.domain.usecase.NotEligibleError
import app.domain.usecase.InvalidAccountError
import app.domain.usecase.OthersBillInfoUseCase
import app.domain.usecase.MsisdnNotFoundError
import app.domain.usecase.IdMismatchError
import app.feedback.FeedbackParameters
import app.network3.AppNetworkClient
import app.util.AppConfig
import app.util.Event
import app.util.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.BillInfoResponse
import qa.vodafone.myvodafone.domain.entity.IdentificationType

class RetrieveBillViewModel : ViewModel() {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others launched in this
     * scope.
     */
    private val viewModelJob = SupervisorJob()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    /**
     * The use case gets its repository from BillingRepositoryImpl.getInstance, which is given the
     * client from the network service locator.
     */
    private val billingInfoUseCase = OthersBillInfoUseCase(AppNetworkClient.ServiceLocator.getClient().let {
        BillingRepositoryImpl.getInstance(it)
    })

    /**
     * This init block and the one below run in declaration order with the property initializers
     * between them.
     */
    init {
        AnalyticsUseCase.AnalyticsTracker.track(SessionRepositoryImpl.getInstance())
    }

    val viewState: MutableLiveData<ViewState> = MutableLiveData()
    val navigateOnSuccess: MutableLiveData<Event<Pair<BillInfoResponse, IdentificationType>>> by lazy {
        MutableLiveData<Event<Pair<BillInfoResponse, IdentificationType>>>()
    }
    val navigationBack : MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }
    val sendFeedback : MutableLiveData<Event<FeedbackParameters>> by lazy {
        MutableLiveData<Event<FeedbackParameters>>()
    }
    val phonePrefix =  MutableLiveData<Boolean>()
    val infoVisible = MutableLiveData<Boolean>()
    val cleanInputMsisdnOrAccountNumber: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * This is the one working copy of the screen state; viewState only sees it when a method
     * assigns it.
     */
    private var currentState = ViewState()
    private val stringRes = AppConfig.getStringResources()

    /**
     * Holds the identification accepted by onMsisdnOrAccountInput, with the prefix removed for
     * phone numbers; onRetrieveBillClick falls back to it when called with no arguments.
     */
    private var identification: String = String.empty()

    /**
     * Set only by onDocumentIdInput, and read when the retrieve action fires.
     */
    private var documentId: String = String.empty()

    /**
     * This block must stay below the declarations of viewState and currentState, because both are
     * still unassigned until their initializers have run.
     */
    init {
        viewState.value = currentState
    }


    /**
     * Position 0 selects MSISDN and turns the phone prefix on; position 1 selects ACCOUNT and
     * turns it off. Any other position keeps the type, but the action is still disabled.
     */
    fun onIdentificationTypeSelected(position: Int) {
        when (position) {
            0 -> {
                currentState = currentState.copy(
                    identificationType = IdentificationType.MSISDN,
                    retrieveBillActionEnable = false
                )
                phonePrefix.value=true
            }

            1 -> {
                currentState = currentState.copy(
                    identificationType = IdentificationType.ACCOUNT,
                    retrieveBillActionEnable = false
                )
                phonePrefix.value=false
            }
        }
        currentState = currentState.copy(retrieveBillActionEnable = false)
        viewState.value = currentState
    }

    /**
     * Explicit arguments win over stored input, and msisdn wins when both are given. With no
     * arguments, the stored identification and the selected type are used, so the input handlers
     * must have run first.
     */
    fun onRetrieveBillClick(msisdn : String = String.empty() , accountNumber : String = String.empty()) {

        val identificationType = when {
            msisdn.isEmpty() && accountNumber.isEmpty() -> {
                currentState.identificationType
            }

            msisdn.length > 0 -> IdentificationType.MSISDN
            else -> IdentificationType.ACCOUNT
        }
        val currentIdentification = when {
            msisdn.isEmpty() && accountNumber.isEmpty() -> {
                identification
            }

            msisdn.length > 0 -> msisdn
            else -> accountNumber
        }

        // Passing onInput = false checks the prefix-free length: 8 or 10 digits for MSISDN, any
        // non-empty value for ACCOUNT.
        if (!validateIdentification(currentIdentification, identificationType, false)) {
            currentState = currentState.copy(
                errorMessage = getValueOrKey(stringRes, "retrieve_billing_info.wrong_number"),
                errorLogoVisible = true
            )
            // The error state is posted by the last line of this method.
            onCloseInfo()
        } else if (validateDocumentId(documentId)) {
            // The loading flag goes only into the posted copy, never into currentState.
            viewState.value = currentState.copy(isLoading = true, retrieveBillActionEnable = false)
            viewModelScope.launch {
                var identificationNumber = ""
                if(identificationType == IdentificationType.MSISDN){
                    // The prefix that onMsisdnOrAccountInput removed is put back before the
                    // request; for example, 12345678 becomes 97412345678. Account numbers are sent
                    // unchanged.
                    identificationNumber = "974" + currentIdentification
                }
                else{
                    identificationNumber = currentIdentification
                }
                val finalResult = billingInfoUseCase.fetchOthersBillInfo(
                    identificationNumber, documentId, identificationType.toString()
                )

                // The left branch maps each known error type to a string key and falls back to a
                // general message. The right branch posts the result together with the type used
                // for the request.
                finalResult.fold({
                    when (it) {
                        is InvalidAccountError -> getValueOrKey(stringRes, "error.invalidAccountMsisdn")
                        is NotEligibleError -> getValueOrKey(stringRes, "error.msisdnNotEligible.viewBill")
                        is IdMismatchError -> getValueOrKey(stringRes, "error.idNumberMismatch")
                        is MsisdnNotFoundError -> getValueOrKey(stringRes, "error.msisdnNotFound")
                        is Failure.NetworkConnection -> getValueOrKey(stringRes, "otp_login.error.network_not_available")
                        else -> getValueOrKey(stringRes, "general.error_info")
                    }.let {
                        // The child launch is dispatched on the main dispatcher, so this error
                        // update runs after the state posted at the end of the block.
                        launch {
                            currentState = currentState.copy(errorMessage = it, errorLogoVisible = true)
                            viewState.value = currentState
                        }
                    }
                }, { result ->
                    launch {
                        navigateOnSuccess.value = Event(Pair(result, identificationType))
                    }.invokeOnCompletion {
                        identification = String.empty()
                        cleanInputTextViewOnRetrieveAndPay()
                    }
                })
                // This is built from currentState, which never held the loading flag, so it ends
                // the loading state and enables the action again.
                viewState.value = currentState.copy(isLoading = false, retrieveBillActionEnable = true)
            }
            // Returning here skips the final post, because the coroutine posts its own states.
            return
        } else {
            currentState = currentState.copy(
                errorMessage = getValueOrKey(stringRes, "retrieve_billing_info.wrong_qid"),
                errorLogoVisible = true
            )
            onCloseInfo()
        }
        viewState.value = currentState
    }

    private fun cleanInputTextViewOnRetrieveAndPay() {
        cleanInputMsisdnOrAccountNumber.value = Event(Unit)
    }

    /**
     * Besides returning the result, this shows the edit button in currentState whenever the input
     * is non-empty. For MSISDN, typed input must be 13 or 15 characters (for example "+974
     * 12345678" is 13). Any other type is invalid.
     */
    private fun validateIdentification(input: String, identificationType: IdentificationType, onInput: Boolean): Boolean {

        val isValid = when (identificationType) {
            IdentificationType.MSISDN -> {
                if (onInput) {
                    input.length == 13 || input.length == 15
                } else {
                    input.length == 8 || input.length == 10
                }

            }

            IdentificationType.ACCOUNT -> input.length > 0
            else -> false
        }
        showEditButton(input.isNotEmpty())
        return isValid
    }

    private fun validateDocumentId(input: String): Boolean =
        input.length > 0

    private fun showEditButton(show: Boolean) {
        currentState = currentState.copy(
            showEditButton = show
        )
    }

    /**
     * Toggles the info panel and clears any error, publishing the new visibility both through
     * infoVisible and through the state.
     */
    fun onInfoClick() {
        currentState = currentState.copy(
            errorMessage = String.empty(),
            errorLogoVisible = false,
            showInfo = !currentState.showInfo
        )
        infoVisible.value = currentState.showInfo
        viewState.value = currentState
    }

    /**
     * Only changes currentState; the caller's later post publishes it.
     */
    private fun onCloseInfo() {
        currentState = currentState.copy(
            showInfo = false
        )
    }


    fun onNavigateBackAction() {
        navigationBack.value = Event(Unit)
    }

    override fun onCleared() {
        viewModelScope.cancel()
        viewModelJob.cancel()
        super.onCleared()
    }

    /**
     * An immutable snapshot of the screen. Every change goes through copy, so a posted value is
     * never changed afterwards.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val identificationType: IdentificationType = IdentificationType.MSISDN,
        val retrieveBillActionEnable: Boolean = false,
        val errorMessage: String = String.empty(),
        val errorLogoVisible: Boolean = false,
        val tobiExpand: Boolean = false,
        val showInfo: Boolean = false,
        val showEditButton : Boolean = false,
        val msisdnOrAccountValid : Boolean = false,
        val documentIdValid : Boolean = false
    )

    /**
     * Any non-empty document ID is accepted and clears the error. Empty input clears the stored
     * validity and the error message.
     */
    fun onDocumentIdInput(input: String) {
        if (validateDocumentId(input)) {
            documentId = input

            currentState = currentState.copy(
                errorMessage = String.empty(),
                errorLogoVisible = false,
                documentIdValid = true
            )
        } else {
            if (input.length != 0) {
                documentId = String.empty()
                currentState = currentState.copy(
                    documentIdValid = false
                )
                onCloseInfo()
            } else {
                currentState = currentState.copy(errorMessage = String.empty(),
                    errorLogoVisible = false,
                    documentIdValid = false)
            }

        }
        /**
         * The retrieve action is enabled only while both the document ID and the identification
         * are marked valid.
         */
        currentState = if (currentState.documentIdValid && currentState.msisdnOrAccountValid) {
            currentState.copy(retrieveBillActionEnable = true)
        } else {
            currentState.copy(retrieveBillActionEnable = false)
        }
        viewState.value = currentState
    }

    /**
     * Empty input resets validity and the error without touching the stored identification.
     * Invalid input clears the stored identification.
     */
    fun onMsisdnOrAccountInput(input: String) {
            if(input==""){
                currentState = currentState.copy(
                    errorMessage = String.empty(),
                    errorLogoVisible = false,
                    msisdnOrAccountValid = false
                )
            }
            else{
                if (!validateIdentification(input,currentState.identificationType,true)) {
                    identification = String.empty()
                    currentState = currentState.copy(
                        msisdnOrAccountValid = false
                    )
                    onCloseInfo()
                } else {
                    identification = if (currentState.identificationType == IdentificationType.MSISDN) {
                        // keep only the local number after the displayed country prefix
                        val numberArray: List<String> = input.split("+974 ")
                        if (numberArray.size > 1) {
                            numberArray[1]
                        } else {
                            String.empty()
                        }

                    }
                    else{
                        input
                    }

                    currentState = currentState.copy(
                        errorMessage = String.empty(),
                        errorLogoVisible = false,
                        msisdnOrAccountValid = true
                    )
                }
            }
        // Same enable rule as in onDocumentIdInput, applied after either field changes.
        currentState = if (currentState.documentIdValid && currentState.msisdnOrAccountValid) {
            currentState.copy(retrieveBillActionEnable = true)
        } else {
            currentState.copy(retrieveBillActionEnable = false)
        }
        viewState.value = currentState
    }

    /**
     * Exposes infoVisible as read-only LiveData to observers.
     */
    fun isInfoVisible() : LiveData<Boolean> {
        return infoVisible
    }

    fun getCleanInputMsisdnOrAccountNumber() : LiveData<Event<Unit>> {
        return cleanInputMsisdnOrAccountNumber
    }
}
