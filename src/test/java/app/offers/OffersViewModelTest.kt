package app.offers

import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeedBackOverlayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity

/** Offers for you, from home's discover menu: the line's offers, accepting one (once), the empty state. */
@RunWith(RobolectricTestRunner::class)
class OffersViewModelTest {

    @After
    fun tearDown() = HomeSession.reset()

    /** The discover menu's offers item (MOD_UNICA, no push's offer named) on the launcher's home, or on [home]. */
    private fun offersFromTheMenu(home: HomeActivity = TestDevice.startHome().get()): HomeActivity {
        val grid = home.findViewById<GridView>(R.id.home_discover_menu_grid)
        HomeSession.waitFor { grid.adapter != null }
        grid.performItemClick(null, 0, 0)
        TestDevice.runFor(3_000)
        return home
    }

    private fun HomeActivity.overlayTitle() = (supportFragmentManager.findFragmentById(R.id.feedback_fragment) as FeedBackOverlayFragment)
        .requireView().findViewById<TextView>(R.id.lbl_title).text.toString()

    @Test
    fun theLinesOffersAreListedAndOneIsAcceptedOnceAndGoesFromTheList() {
        TestDevice.setUp()
        HomeSession.logInPrepaid()
        val activity = offersFromTheMenu()
        val list = activity.findViewById<RecyclerView>(R.id.rv_daily_offers)
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("offer.data.2gb", first.findViewById<TextView>(R.id.lbl_offer_name).text.toString())

        first.findViewById<Button>(R.id.btn_offer_accept).performClick()
        TestDevice.runFor(2_000)
        assertEquals("unica.offer.accepted.title", activity.overlayTitle())
        // the same offer a second time is refused: the failure overlay
        first.findViewById<Button>(R.id.btn_offer_accept).performClick()
        TestDevice.runFor(2_000)
        assertEquals("unica.offer.failure.title", activity.overlayTitle())

        offersFromTheMenu(activity)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_daily_offers).adapter!!.itemCount)
    }

    @Test
    fun aLineWithoutOffersGetsThePrepaidUpgradeAndGoesBack() {
        TestDevice.setUp()
        HomeSession.logInExpiredPrepaid()
        val activity = offersFromTheMenu()
        val viewModel = ViewModelProviders.of(activity).get(OffersViewModel::class.java)

        assertEquals("unica.offer.title", activity.findViewById<TextView>(R.id.lbl_offers_title).text.toString())
        assertEquals("Inboundoffer.prepaid.title", activity.findViewById<TextView>(R.id.lbl_offers_empty_title).text.toString())

        activity.findViewById<Button>(R.id.btnOffersEmptyUpgrade).performClick()
        assertEquals("Inboundoffer.prepaid.button.destinationlink", viewModel.navigateTo.value!!.peekContent())

        activity.findViewById<ImageView>(R.id.btn_offers_empty_back).performClick()
        assertNotNull(viewModel.endJourney.value)
    }
}
