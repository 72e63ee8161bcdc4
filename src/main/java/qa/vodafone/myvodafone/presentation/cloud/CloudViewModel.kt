package qa.vodafone.myvodafone.presentation.cloud

import androidx.annotation.StringDef
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.CloudTransferBucket
import qa.vodafone.myvodafone.data.models.CloudTransferBucketsResponse
import qa.vodafone.myvodafone.data.models.CloudTransferEligibilityResponse
import qa.vodafone.myvodafone.domain.entity.CloudTransferEligibility
import qa.vodafone.myvodafone.domain.entity.CloudTransferType
import qa.vodafone.myvodafone.domain.entity.User
import app.domain.usecase.CloudTransferFailure
import app.util.Event
import app.util.Failure
import app.core.strings.getValueOrKey

class CloudViewModel : BaseViewModel() {
	internal var _viewState: ViewState = ViewState()
	private val _restoreToNoAccess = MutableLiveData<Event<Boolean>>()
	val restoreToNoAccess: LiveData<Event<Boolean>> = _restoreToNoAccess

	internal var user: User? = null
	val viewState: MutableLiveData<ViewState> = MutableLiveData()
	internal val _userNotEligible = MutableLiveData<Event<Unit?>>()
	val userNotEligible: LiveData<Event<Unit?>> = _userNotEligible

	internal lateinit var userEligibility: CloudTransferEligibilityResponse
	internal var userBuckets: MutableMap<String, MutableList<CloudTransferBucket>>? = null
	internal var userBucketsStrings: Map<String, List<String>>? = null
	internal lateinit var userBucketsResponse: CloudTransferBucketsResponse
	internal var _userProducts = MutableLiveData<MutableList<String>>()
	val userProducts: LiveData<MutableList<String>> = _userProducts
	var selectedBucket: CloudTransferBucket? = null
	internal val fragmentStepList = mutableListOf<String>()
	val addFragmentStep = MutableLiveData<Event<String>>()

	lateinit var transferType: CloudTransferType

	private val _containersLiveData = MutableLiveData<List<Container?>>()
	val containersLiveData: LiveData<List<Container?>> = _containersLiveData

	fun processIntent(intent: CloudViewIntentState) {
		when (intent) {
			is CloudViewIntentState.OnRestoreToNoAccess -> restoreToNoAccess()
			is CloudViewIntentState.OnTermsAndConditionsClicked -> onTermsAndConditionsClicked()
			is CloudViewIntentState.OnAcceptTermsAndConditions -> {
				_viewState =
					_viewState.copy(viewScreenState = ViewScreenState.LOADING_SCREEN)

				val selectedEligibilityType = userEligibility.eligibility[intent.position]

				when (selectedEligibilityType) {
					CloudTransferEligibility.CONSUMER_TRANSFER -> {
						view().value =
							view().value?.copy(contactsAreaVisibilityState = ContactsAreaVisibilityState.SHOW)
						view().value =
							view().value?.copy(contactsAreaState = ContactsAreaState.CONSUMER_CONTACTS)
						fragmentStepList.add(ICloudFirstLevelFragment.TAG)
						addFragmentStep.value = Event(ICloudFirstLevelFragment.TAG)

						transferType = CloudTransferType.TRANSFER
						getTransferBuckets()
					}
					CloudTransferEligibility.ENTERPRISE_TRANSFER -> {
						view().value =
							view().value?.copy(contactsAreaVisibilityState = ContactsAreaVisibilityState.SHOW)
						view().value =
							view().value?.copy(contactsAreaState = ContactsAreaState.ENTERPRISE_CONTACTS)
						fragmentStepList.add(ICloudFirstLevelFragment.TAG)
						addFragmentStep.value = Event(ICloudFirstLevelFragment.TAG)

						transferType = CloudTransferType.ENTERPRISE_TRANSFER
						getTransferTargetMsisdns()
					}
					else -> {
						setNoAccessState()
					}
				}
			}
			is CloudViewIntentState.OnBackToLoginTapped -> onBackButtonClick()
		}
	}

	private fun onTermsAndConditionsClicked() {
		_viewState = _viewState.copy(viewAlertState = ViewAlertState.SHOW_ALERT)
		viewState.value = _viewState
		_viewState = _viewState.copy(viewAlertState = ViewAlertState.HIDE_ALERT)
	}

	init {
		user = useCaseUser.getUser()
	}

	private fun restoreToNoAccess() {
		setNoAccessState()
	}

	private fun setNoAccessState() {
		_viewState = _viewState.copy(viewScreenState = ViewScreenState.NO_ACCESS_LOGIN_SCREEN)
		viewState.value = _viewState
		_viewState = _viewState.copy(viewScreenState = ViewScreenState.CURRENT_SCREEN)
	}

	fun run(stepList: MutableList<String>) {
		fragmentStepList.addAll(stepList)
		getTransferEligibility()
	}

	private fun getTransferEligibility() {
		loadingMap["START_CLOUD_ACTIVITY_LOADING"] = true
		_loading.postValue(Event(loadingMap))
		viewModelScope.launch {
			cloudUseCase.getTransferEligibility().onResult(
				onFailure = CloudViewModelGetTransferEligibilityClosure1x1(this@CloudViewModel),
				onResult = CloudViewModelGetTransferEligibilityClosure1x2(this@CloudViewModel)
			)
		}
	}

	fun getTransferBuckets() {
		viewModelScope.launch(block = CloudViewModelGetTransferBucketsClosure(this))
	}

	fun getTransferTargetMsisdns() {

		cloudUseCase.getTransferTargetMsisdns().onResult(
			onFailure = { failure: Failure ->
				sendErrorOverlay(
					stringRes.getValueOrKey("failure.overlay.error.title"),
					when (failure) {
						is CloudTransferFailure -> {
							stringRes.getOrElse(failure.errorMessage) {
								stringRes.getValueOrKey("general.error_info")
							}
						}
						is Failure.ApiFailure -> {
							stringRes.getValueOrKey("general.error_info")
						}
						else -> stringRes.getValueOrKey("general.error_info")
					}, AlertAppType.ERROR_STAY_IN_CLOUD
				)
				_loading.postValue(Event(false))

			},
			onResult = { response: GetTransferTargetMsisdnsResponse ->
				when {
					response.msisdns.isNullOrEmpty() -> {

					}
					response.msisdns.size == 1 -> {

					}
					else -> {

					}
				}
			}
		)
	}

	fun setViewData(data: ICloudView.Data) {
		_viewState = viewState.value ?: _viewState
		_viewState = _viewState.copy(viewData = data)
		viewState.value = _viewState
	}

	fun getSubTitle(): String {
		return when (transferType) {
			CloudTransferType.TRANSFER -> stringRes.getValueOrKey("cloud.transfer.subTitle.consumer")
			CloudTransferType.ENTERPRISE_TRANSFER -> {
				stringRes.getValueOrKey("cloud.eTransfer.newTransfer.description")
			}
		}
	}

	private fun onBackButtonClick() {
		_viewState = _viewState.copy(viewBackButtonState = ViewBackButtonState.HIDE_BACK_BUTTON)
		viewState.value = _viewState
		_viewState = _viewState.copy(viewBackButtonState = ViewBackButtonState.SHOW_BACK_BUTTON)
	}

	data class ViewState(
		val viewData: ICloudView.Data? = null,
		val errorMessage: String? = null,
		val isLoading: Boolean = false,
		val viewScreenState: ViewScreenState = ViewScreenState.CURRENT_SCREEN,
		val viewAlertState: ViewAlertState = ViewAlertState.HIDE_ALERT,
		val viewBackButtonState: ViewBackButtonState = ViewBackButtonState.HIDE_BACK_BUTTON,
		val showEnterpriseOption: Boolean = false,
		val contactsAreaState: ContactsAreaState? = null,
	)

	sealed class CloudViewIntentState {
		object OnTermsAndConditionsClicked : CloudViewIntentState() {}
		object OnRestoreToNoAccess : CloudViewIntentState() {}
		object OnBackToLoginTapped : CloudViewIntentState() {}
		class OnAcceptTermsAndConditions(val position: Int) : CloudViewIntentState() {}
	}

	enum class ViewScreenState {
		CURRENT_SCREEN,
		LOGIN_SCREEN,
		NO_ACCESS_LOGIN_SCREEN,
		LOADING_SCREEN
	}

	enum class ViewAlertState {
		SHOW_ALERT,
		HIDE_ALERT,
	}

	enum class ViewBackButtonState {
		SHOW_BACK_BUTTON,
		HIDE_BACK_BUTTON,
	}

	fun getTransferHistory() {
		cloudUseCase.getTransferHistoryLinked().onResult(
			onFailure = null,
			onResult = { containers: List<Container?>?, _: Int ->
				this@CloudViewModel._containersLiveData.value = containers
				_loading.postValue(Event(false))
			}
		)
	}

	enum class ContactsAreaState {
		LOADING,
		ERROR,
		CONSUMER_TRANSFER,
		ENTERPRISE_TRANSFER,
		ENTERPRISE_CONTACTS,
		CONSUMER_CONTACTS,
		PAYMENTS,
		CONFIRM_TRANSFER,
		CONFIRM_ENTERPRISE_TRANSFER,
		TRANSFER_HISTORY,
		ENTERPRISE_HISTORY,
		CONFIRMATION
	}

	enum class ContactsAreaVisibilityState {
		SHOW,
		HIDE,
	}

	fun removeLastFragmentStep() {
		if (fragmentStepList.isNotEmpty())
			fragmentStepList.remove(fragmentStepList.last())
	}

	@StringDef(
		ICloudFirstLevelFragment.TAG,
		ICloudSecondLevelFragment.TAG,
		ICloudThirdLevelFragment.TAG,
		ICloudConfirmTransferFragment.TAG,
		ICloudPaymentOptionsFragment.TAG
	)
	@Retention(AnnotationRetention.SOURCE)
	annotation class ICloudDestinations

}
