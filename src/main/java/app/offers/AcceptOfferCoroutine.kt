package app.offers

import app.domain.usecase.OffersUseCase
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import qa.vodafone.myvodafone.data.models.OfferResponse

// Activates the offer for the session, tracks the outcome and shows its result overlay.
internal class AcceptOfferCoroutine(
    private val viewModel: OffersViewModel,
    private val offersUseCase: OffersUseCase,
    private val sessionId: String,
    private val offer: OfferResponse.Offer
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        offersUseCase.fetchUserOffersActivate(sessionId, offer).fold({
            viewModel.trackOfferAccepted.value = Event(offer to false)
            viewModel.showResultFeedback(offer, false)
        }, {
            viewModel.trackOfferAccepted.value = Event(offer to true)
            viewModel.showResultFeedback(offer, true)
        })
        viewModel.onLoading.value = false
    }
}
