package app.offers

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeedBackOverlayFragment
import app.tutorial.slides.TutorialFragmentOne
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** Offers for you, on the activity's view model as its screens share it: the line's offers, accepting one, the empty state. */
@RunWith(RobolectricTestRunner::class)
class OffersViewModelTest {

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun theOffersModuleListsTheLinesOffersAndItsAcceptButtonActivatesOne() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val activity = home()
        HomeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne }
        val viewModel = ViewModelProviders.of(activity).get(OffersViewModel::class.java)

        // the menu's offers item (MOD_UNICA, no push's offer named)
        activity.openDeeplink(Deeplink(AppModule.MOD_UNICA))
        HomeSession.waitFor { activity.findViewById<RecyclerView>(R.id.rv_daily_offers)?.adapter?.itemCount == 2 }
        TestDevice.runFor(300)
        val first = activity.findViewById<RecyclerView>(R.id.rv_daily_offers).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("offer.data.2gb", first.findViewById<TextView>(R.id.lbl_offer_name).text.toString())

        first.findViewById<Button>(R.id.btn_offer_accept).performClick()
        HomeSession.waitFor { viewModel.onLoading.value == false }
        TestDevice.runFor(300)
        assertEquals("unica.offer.accepted.title", viewModel.addFeedback.value!!.peekContent().title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) is FeedBackOverlayFragment)
    }

    @Test
    fun anAcceptedOfferIsActivatedOnceAndGoesFromTheList() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val viewModel = ViewModelProviders.of(home()).get(OffersViewModel::class.java)

        viewModel.loadOffers()
        HomeSession.waitFor { viewModel.dailyOffers.value != null }
        val offers = viewModel.dailyOffers.value!!
        assertEquals(listOf("SVC-DATA-2GB", "SVC-MIN-50"), offers.offers.map { it.serviceCode })

        viewModel.acceptOffer(offers.sessionId, offers.offers[0])
        HomeSession.waitFor { viewModel.onLoading.value == false }
        assertEquals("unica.offer.accepted.title", viewModel.addFeedback.value!!.peekContent().title)
        assertFalse(viewModel.onLoading.value!!)

        // the same offer a second time is refused: the failure overlay
        viewModel.acceptOffer(offers.sessionId, offers.offers[0])
        HomeSession.waitFor { viewModel.onLoading.value == false }
        assertEquals("unica.offer.failure.title", viewModel.addFeedback.value!!.peekContent().title)

        viewModel.loadOffers()
        HomeSession.waitFor { viewModel.dailyOffers.value!!.offers.size == 1 }
        assertEquals(listOf("SVC-MIN-50"), viewModel.dailyOffers.value!!.offers.map { it.serviceCode })
    }

    @Test
    fun theEmptyStateOffersThePrepaidUpgradeAndGoesBack() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val activity = home()
        HomeSession.waitFor { activity.supportFragmentManager.findFragmentById(R.id.home_fragment_container) is TutorialFragmentOne }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.home_fragment_container, DailyOffersEmptyFragment()).commitNow()
        TestDevice.runFor(500)
        val viewModel = ViewModelProviders.of(activity).get(OffersViewModel::class.java)

        assertEquals("unica.offer.title", activity.findViewById<TextView>(R.id.lbl_offers_title).text.toString())
        assertEquals("Inboundoffer.prepaid.title", activity.findViewById<TextView>(R.id.lbl_offers_empty_title).text.toString())

        activity.findViewById<Button>(R.id.btnOffersEmptyUpgrade).performClick()
        assertEquals("Inboundoffer.prepaid.button.destinationlink", viewModel.navigateTo.value!!.peekContent())

        activity.findViewById<ImageView>(R.id.btn_offers_empty_back).performClick()
        assertNotNull(viewModel.endJourney.value)
    }
}
