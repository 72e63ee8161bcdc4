package app.mymessages

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.AirshipInitProvider
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import presentation.home.HomeSession
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.util.notifications.firebase.FirebaseService

/**
 * My messages: the Airship message-center inbox (filled by pushes through FirebaseService) on the unread tab, and
 * with the gateway's promotions for the line on the all-messages tab.
 */
@RunWith(RobolectricTestRunner::class)
class MyMessagesViewModelTest {

    // Android starts the manifest's providers with the app: Airship's takes off
    private fun setUp() {
        TestDevice.setUp()
        Robolectric.setupContentProvider(AirshipInitProvider::class.java)
        HomeSession.logInPrepaid()
    }

    private fun push(messageId: String, title: String) {
        val data = Bundle().apply {
            putString("com.urbanairship.push.ALERT", title)
            putString("com.urbanairship.title", title)
            putString("_uamid", messageId)
        }
        Robolectric.setupService(FirebaseService::class.java).onMessageReceived(RemoteMessage(data))
        TestDevice.runFor(200)
    }

    @After
    fun tearDown() = HomeSession.reset()

    @Test
    fun aPushedMessageIsUnreadUntilOpenedAndListedWithThePromotions() {
        setUp()
        push("msg-1", "Your bill is ready")
        val viewModel = MyMessagesViewModel()
        assertEquals(1, viewModel.getUnreadMsgCount().value!!.peekContent())

        viewModel.updateInboxForSelectedTab(0)
        HomeSession.waitFor { viewModel.getViewState().value!!.isLoading == false }
        assertEquals(listOf("Your bill is ready"), viewModel.getMyMessages().value!!.map { it.name })

        viewModel.updateInboxForSelectedTab(1)
        HomeSession.waitFor { viewModel.getMyMessages().value!!.size == 3 }
        val all = viewModel.getMyMessages().value!!
        assertEquals(listOf("Your bill is ready", "Double data weekend", "Roaming bundle"), all.map { it.name })
        assertEquals("inbox.this.month", all[0].sectionHeaderName)                 // the month's first message heads it

        viewModel.openMessage(all[0])
        TestDevice.runFor(200)
        assertEquals("msg-1", viewModel.getDisplayPushMessageDetails().value!!.peekContent())
        assertEquals(0, UAirship.shared().inbox.unreadCount)

        // a gateway promotion opens its details from the gateway
        viewModel.resetClick()
        viewModel.openMessage(all[1])
        HomeSession.waitFor { viewModel.getViewState().value!!.openMsgDetailsFragment }
        assertTrue(viewModel.getViewState().value!!.openMsgDetailsFragment)
    }

    @Test
    fun withNothingUnreadTheUnreadTabIsBlockedAndAllMessagesShown() {
        setUp()
        UAirship.shared().inbox.let { inbox -> inbox.markMessagesRead(inbox.getMessages(null).map { it.messageId }.toSet()) }
        TestDevice.runFor(200)

        val viewModel = MyMessagesViewModel()
        assertTrue(viewModel.hasUnreadTabBlocked())
        assertEquals(0, viewModel.getBlockTabPosition().value!!.peekContent())
        assertEquals(1, viewModel.getTabPosition())
    }
}
