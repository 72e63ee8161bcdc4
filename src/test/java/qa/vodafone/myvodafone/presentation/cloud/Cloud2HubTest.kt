package qa.vodafone.myvodafone.presentation.cloud

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.CloudJourneyType
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferMainFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.CloudTransferViewModel
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferDetailsFragment
import qa.vodafone.myvodafone.presentation.cloud.transfer.fragments.CloudTransferMemberDetailsFragment

/** The Cloud2 hub as CloudActivity opens it for an enterprise line that may also set monthly transfers. */
@RunWith(RobolectricTestRunner::class)
class Cloud2HubTest {

    @After
    fun logOut() = TestDevice.logOut()


    private fun openHub(): Pair<CloudActivity, CloudTransferMainFragment> {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000003", "333333")
        val activity = CloudTestLines.open(CloudJourneyType.CLOUD_TRANSFER)
        TestDevice.runFor(2_000)
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<CloudTransferMainFragment>().single()
    }

    /** Picks the shown tab's [bucket], opens the details' first member and types [amount] for them. */
    private fun amountForFirstMember(activity: CloudActivity, hub: CloudTransferMainFragment, bucket: Int, amount: String): CloudTransferDetailsFragment {
        hub.requireView().findViewById<RecyclerView>(R.id.rclCloudItems).findViewHolderForAdapterPosition(bucket)!!.itemView.performClick()
        TestDevice.runFor(1_000)
        val details = activity.supportFragmentManager.fragments.filterIsInstance<CloudTransferDetailsFragment>().single()
        val members = details.requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers)
        members.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clCloudTransferMember).performClick()
        TestDevice.runFor(2_000)
        members.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<AppCompatEditText>(R.id.aetCloudTransferAmount).setText(amount)
        return details
    }

    /** Confirms the transfer with its overlay's button, sees it succeed, and reads the one entry of the history's [section] (its button). */
    private fun confirmedHistoryEntry(activity: CloudActivity, hub: CloudTransferMainFragment, section: Int) =
        ViewModelProviders.of(activity).get(CloudTransferViewModel::class.java).let { cloud2 ->
            activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1).performClick()
            TestDevice.runFor(3_000)
            assertEquals("SUCCESS_TRANSFER", cloud2.sendFeedback.value!!.peekContent().actionTag2)
            hub.requireView().findViewById<View>(R.id.btnCloudTabHistory).performClick()
            TestDevice.runFor(2_000)
            hub.requireView().findViewById<View>(section).performClick()
            TestDevice.runFor(500)
            cloud2.setUpMonthWithData.value!!.peekContent().single()
        }

    @Test
    fun aConsumersBucketsAreNamedByTheirProductAndItsHistoryNamesTheOtherLine() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000002", "222222")
        val activity = CloudTestLines.open(CloudJourneyType.CLOUD_TRANSFER)
        TestDevice.runFor(2_000)
        val hub = activity.supportFragmentManager.fragments.filterIsInstance<CloudTransferMainFragment>().single().requireView()
        val buckets = hub.findViewById<RecyclerView>(R.id.rclCloudItems)
        assertEquals(listOf("cloud2.transfer.data.title", "cloud2.transfer.min.title", "cloud2.transfer.sms.title"), (0 until buckets.adapter!!.itemCount)
            .map { buckets.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtCloudItemTitle).text.toString() })

        hub.findViewById<View>(R.id.btnCloudTabHistory).performClick()
        TestDevice.runFor(2_000)
        hub.findViewById<View>(R.id.btnOneTime).performClick()
        TestDevice.runFor(500)
        val sent = hub.findViewById<RecyclerView>(R.id.cloudTransferHistoryList).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("cloud.transfer.transferHistory.targetMsisdn_label 55000001",                // my transfer: to the other line
            sent.findViewById<TextView>(R.id.txtCloudTransferHistoryFrom).text.toString())
    }

    @Test
    fun oneTimeTransferFromTheHubToAMemberShowsInTheHistory() {
        val (activity, hub) = openHub()
        val buckets = hub.requireView().findViewById<RecyclerView>(R.id.rclCloudItems)
        assertEquals(3, buckets.adapter!!.itemCount)
        assertEquals(View.VISIBLE, hub.requireView().findViewById<View>(R.id.btnCloudTabRecurring).visibility)

        val details = amountForFirstMember(activity, hub, 0, "1")
        details.requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.btnCloudTransferMember).performClick()
        TestDevice.runFor(500)

        val sent = confirmedHistoryEntry(activity, hub, R.id.btnOneTime)
        assertEquals(1024L, sent.quantity)
        assertEquals("97455000004", sent.receiver)
    }

    @Test
    fun aTransferAboveTheBucketIsRefusedWithTheServersReason() {
        val (activity, hub) = openHub()
        amountForFirstMember(activity, hub, 0, "100000").requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnCloudTransferMember).performClick()
        TestDevice.runFor(500)
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(3_000)
        val refused = ViewModelProviders.of(activity).get(CloudTransferViewModel::class.java).sendFeedback.value!!.peekContent()
        assertEquals("error.cloud.insufficientBalance", refused.subTitle)                    // 100000 MB of the group's 51200
    }

    @Test
    fun aMemberLineGetsTheNotEligibleOverlay() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000004", "444444")                                        // a member: the stand-in refuses its eligibility
        val activity = CloudTestLines.open(CloudJourneyType.CLOUD_TRANSFER)
        assertEquals("CLOUD_NOT_ELIGIBLE", ViewModelProviders.of(activity).get(CloudTransferViewModel::class.java).sendFeedback.value!!.peekContent().actionTag1)
        // the overlay (which keeps no reason) stands for the stand-in's refusal of the line, not a failed login or call
        val refusal = runBlocking { runCatching { AppNetworkClient.getClient().getCloud2TransferEligibility().await() }.exceptionOrNull() as HttpException }
        assertEquals(403, refusal.code())
        assertTrue(refusal.response()!!.errorBody()!!.string().contains("error.cloud.notEligible"))
    }

    @Test
    fun membersTabListsTheGroupAndKnowMoreOpensTheBrowser() {
        val (activity, hub) = openHub()
        hub.requireView().findViewById<View>(R.id.btnKnowMore).performClick()
        TestDevice.runFor(500)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        hub.requireView().findViewById<View>(R.id.btnCloudTabMembers).performClick()
        TestDevice.runFor(1_000)
        val members = hub.requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers)
        assertEquals("55000004", members.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txtCloudMemberMsisdn).text.toString())
    }

    @Test
    fun monthlyTransferOfSmsToAMemberIsSetAndShowsInTheHistory() {
        val (activity, hub) = openHub()
        hub.requireView().findViewById<View>(R.id.btnCloudTabRecurring).performClick()
        TestDevice.runFor(2_000)
        val details = amountForFirstMember(activity, hub, 2, "40")                        // the shared SMS bucket
        val set = details.requireView().findViewById<View>(R.id.btnCloudSetTransfer)
        assertTrue(set.isEnabled)
        set.performClick()
        TestDevice.runFor(500)

        val monthly = confirmedHistoryEntry(activity, hub, R.id.btnRecurrent)
        assertEquals(40L, monthly.quantity)
        assertEquals("97455000004", monthly.receiver)
    }

    @Test
    fun memberDetailsShowTheMembersBucketsAndKeepTheNewName() {
        val (activity, hub) = openHub()
        hub.requireView().findViewById<View>(R.id.btnCloudTabMembers).performClick()
        TestDevice.runFor(1_000)
        hub.requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestDevice.runFor(2_000)
        val details = activity.supportFragmentManager.fragments.filterIsInstance<CloudTransferMemberDetailsFragment>().single().requireView()
        assertEquals("55000004", details.findViewById<TextView>(R.id.txtCloudMemberMsisdn).text.toString())
        val buckets = details.findViewById<TextView>(R.id.txtCloudMemberBuckets).text.toString()
        assertTrue(buckets, buckets.contains(" 51200") && buckets.contains(" 500"))            // what the group can give this member

        details.findViewById<EditText>(R.id.etCloudMemberName).setText("Warehouse")
        details.findViewById<View>(R.id.btnCloudMemberSave).performClick()
        TestDevice.runFor(500)
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView().findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(500)                                                                    // back on the hub: the members tab anew
        for (tab in listOf(R.id.btnCloudTabOneTime, R.id.btnCloudTabMembers)) hub.requireView().findViewById<View>(tab).performClick()
        TestDevice.runFor(1_000)
        val row = hub.requireView().findViewById<RecyclerView>(R.id.rclCloudTransferMembers).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Warehouse", row.findViewById<TextView>(R.id.txtCloudMemberName).text.toString())
    }
}
