package app.offers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.usecase.OffersUseCase
import app.util.Event
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.data.models.OfferResponse

class OffersViewModel : ViewModel() {

    val dailyOffers by lazy(DailyOffersLiveData)
    val addFeedback by lazy(AddFeedbackLiveData)
    val replaceWithNoOffers by lazy(ReplaceWithNoOffersLiveData)
    private val _endJourney by lazy(EndJourneyLiveData)
    private val _navigateTo by lazy(NavigateToLiveData)
    val onLoading by lazy(OnLoadingLiveData)

    object DailyOffersLiveData : () -> MutableLiveData<List<OfferResponse.Offer>> {
        override fun invoke() = MutableLiveData<List<OfferResponse.Offer>>()
    }

    object AddFeedbackLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object ReplaceWithNoOffersLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object EndJourneyLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    object NavigateToLiveData : () -> MutableLiveData<String> {
        override fun invoke() = MutableLiveData<String>()
    }

    object OnLoadingLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()
    }

    private fun loadOffers(userOffersCall: Deferred<Any>) {
        viewModelScope.launch {

            launch {
                userOffersCall.await()
            }

        }
    }

    fun acceptOffer(offersUseCase: OffersUseCase, offerId: String, offer: OfferResponse.Offer) {
        viewModelScope.launch {

            val userOfferResponseCall = async {
                offersUseCase.fetchUserOffersActivate(
                    offerId, offer
                ).fold({
                    trackOfferAccepted.value = Event(offer to false)
                    trackAcceptOffer(offer, false)
                }, {
                    trackOfferAccepted.value = Event(offer to true)
                    trackAcceptOffer(offer, true)

                })
            }

            launch {
                userOfferResponseCall.await()
                onLoading.value = false
            }
        }
    }
}
