package qa.vodafone.myvodafone.presentation.cloud

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.CloudEnterpriseContactRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.database.AppDatabase
import qa.vodafone.myvodafone.domain.entity.CloudJourneyType
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferMainFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferDetailsFragment

/** The Cloud screens as CloudActivity hosts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudTransferTest {

    @After
    fun logOut() = TestDevice.logOut()

    // each test a new install: the contact names an earlier test's app kept are not on this phone
    @Before
    fun noContactNames() {
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        CloudEnterpriseContactRepositoryImpl::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }


    private fun CloudActivity.step() = supportFragmentManager.findFragmentById(R.id.fl_general_container_cloud_activity)

    private fun CloudActivity.overlayButton() = supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1)

    /** The contacts screen's first card, laid out. */
    private fun CloudActivity.contactCard() = supportFragmentManager.fragments.filterIsInstance<CloudContactsFragment>().single().requireView()
        .findViewById<ListView>(R.id.lv_cloud_contacts).apply { measure(0, 0); layout(0, 0, 1080, 1920) }.getChildAt(0)

    @Test
    fun consumerTransfersToTheNumberTypedAndSeesItInTheHistory() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000002", "222222")
        val activity = CloudTestLines.open(CloudJourneyType.ICLOUD_FIRST_LEVEL)
        val screen = activity.step() as ICloudFirstLevelFragment
        val viewModel = ViewModelProviders.of(activity).get(CloudViewModel::class.java)
        assertTrue(screen.requireView().findViewById<LinearLayout>(R.id.ll_cloud_transfer_prod_type).childCount > 0)
        val historyBefore = viewModel.historyList.size
        val history = screen.requireView().findViewById<ListView>(R.id.lv_cloud_transfer_historic)
        assertEquals("1.5 unit.MBytes", history.adapter.getView(0, null, history)                    // 1536 KB sent earlier
            .findViewById<TextView>(R.id.lblCloudTransferHistoryAmount).text.toString())

        screen.requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).setText("12345678901")
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.tv_lbl_error_msg).visibility)
        screen.requireView().findViewById<EditText>(R.id.et_cloud_transfer_msisdn).setText("55000001")
        screen.requireView().findViewById<View>(R.id.btn_cloud_transfer_confirm).performClick()
        TestDevice.runFor(500)
        assertEquals("PROCEED_TRANSFER", viewModel.showOverlay.value!!.peekContent().actionTag1)

        activity.overlayButton().performClick()                                                     // proceed
        TestDevice.runFor(3_000)
        assertEquals("SUCCESS_TRANSFER", viewModel.showOverlay.value!!.peekContent().actionTag1)
        screen.requireView().findViewById<View>(R.id.btn_cloud_transfer_refresh).performClick()
        TestDevice.runFor(2_000)
        assertEquals(historyBefore + 1, viewModel.historyList.size)
        assertEquals("97455000001", viewModel.historyList.maxByOrNull { it.created }!!.receiver)
    }

    @Test
    fun lineWithoutCloudGetsTheErrorOverlay() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        val activity = CloudTestLines.open(CloudJourneyType.ICLOUD_FIRST_LEVEL)
        val viewModel = ViewModelProviders.of(activity).get(CloudViewModel::class.java)
        assertEquals("ERROR_CLOSE_TO_HOME", viewModel.showOverlay.value!!.peekContent().actionTag1)
    }

    @Test
    fun enterpriseLinesGetNamesKeptOnThePhone() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000003", "333333")
        val activity = CloudTestLines.open(CloudJourneyType.ICLOUD_FIRST_LEVEL)
        val viewModel = ViewModelProviders.of(activity).get(CloudViewModel::class.java)
        assertEquals(listOf("55000004" to ""), viewModel.msisdnCardList.value)

        (activity.step() as ICloudFirstLevelFragment).requireView().findViewById<View>(R.id.ic_cloud_enterprise_edit).performClick()
        TestDevice.runFor(500)
        val card = activity.contactCard()
        card.findViewById<EditText>(R.id.textInputEditContactCloudCard).setText("Warehouse")
        card.findViewById<View>(R.id.contactStateTextViewCard).performClick()                      // the card's save
        TestDevice.runFor(1_000)
        val stored = runBlocking { CloudEnterpriseContactRepositoryImpl.getInstance(activity.application).getMsisdn("97455000003", "55000004") }
        assertEquals("Warehouse", stored?.name)
    }

    @Test
    fun aNameTypedThenSavedFromTheBackArrowsOverlayIsStored() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000003", "333333")
        val activity = CloudTestLines.open(CloudJourneyType.ICLOUD_FIRST_LEVEL)
        (activity.step() as ICloudFirstLevelFragment).requireView().findViewById<View>(R.id.ic_cloud_enterprise_edit).performClick()
        TestDevice.runFor(500)
        activity.contactCard().findViewById<EditText>(R.id.textInputEditContactCloudCard).setText("Mesaieed yard")
        activity.findViewById<View>(R.id.btn_cloud_contacts_back).performClick()                 // asks: save the changes?
        TestDevice.runFor(500)
        activity.overlayButton().performClick()
        TestDevice.runFor(2_000)
        val stored = runBlocking { CloudEnterpriseContactRepositoryImpl.getInstance(activity.application).getMsisdn("97455000003", "55000004") }
        assertEquals("Mesaieed yard", stored?.name)
        assertTrue(activity.supportFragmentManager.fragments.none { it is CloudContactsFragment })
    }
}
