package app.unica.offer

import app.core.strings.getValueOrKey
import app.feedback.FeedbackResponse
import app.util.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink

/** The Unica offer a push names (its deep link's parameter): shown, accepted once, then the journey ends. */
@RunWith(RobolectricTestRunner::class)
class UnicaOfferViewModelTest {

    private fun unica(pushId: String?) = Deeplink(AppModule.MOD_UNICA, additionalParameter = pushId)

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun thePushedOfferIsShownAcceptedAndTheJourneyEnds() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val viewModel = UnicaOfferViewModel()

        viewModel.loadInitialParameters(unica("PUSH-100"))
        HomeSession.waitFor { viewModel.unicaOfferContent.value != null }
        assertEquals(UnicaOfferViewModel.UnicaOfferContent("unica.offer.weekend.title", "unica.offer.weekend.detail"),
            viewModel.unicaOfferContent.value)

        viewModel.onActivateUnicaOfferClick()
        HomeSession.waitFor { viewModel.onFeedbackEvent.value != null }
        val success = viewModel.onFeedbackEvent.value!!.peekContent()
        assertEquals("PUSH_ACCEPT_SUCCESS", success.actionTag1)
        assertEquals("unica.offer.accepted.title", success.title)

        viewModel.onFeedbackResponse(FeedbackResponse(success.actionTag1, null))
        assertNotNull(viewModel.endJourney.value)

        // accepted already: the push's offer can't be had again
        viewModel.loadInitialParameters(unica("PUSH-100"))
        HomeSession.waitFor { viewModel.onFeedbackEvent.value!!.peekContent().actionTag1 == "ERROR_FETCHING" }
        assertEquals("ERROR_FETCHING", viewModel.onFeedbackEvent.value!!.peekContent().actionTag1)
        assertEquals(getValueOrKey(AppConfig.getStringsMap(), "error.unicaOfferAlreadyAccepted"),
            viewModel.onFeedbackEvent.value!!.peekContent().subTitle)
    }

    @Test
    fun anUnknownPushOrNoDeepLinkShowsNoOffer() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val viewModel = UnicaOfferViewModel()

        viewModel.loadInitialParameters(unica("PUSH-404"))
        HomeSession.waitFor { viewModel.onFeedbackEvent.value != null }
        assertNull(viewModel.unicaOfferContent.value)
        assertEquals(getValueOrKey(AppConfig.getStringsMap(), "error.unicaOfferNotFound"),
            viewModel.onFeedbackEvent.value!!.peekContent().subTitle)

        val noLink = UnicaOfferViewModel()
        noLink.loadInitialParameters(null)
        assertNotNull(noLink.endJourney.value)
    }
}
