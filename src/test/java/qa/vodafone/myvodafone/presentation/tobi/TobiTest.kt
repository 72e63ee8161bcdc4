package qa.vodafone.myvodafone.presentation.tobi

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendServer

/** Tobi in the Tobi container of its host: the user's thread, the landing page's menu, ask-me and closed chats. */
@RunWith(RobolectricTestRunner::class)
class TobiTest {

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    private fun openTobi(serverDown: Boolean = false): Pair<HomeActivity, TobiViewModel> {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        if (serverDown) BackendServer.stop()
        val activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        return activity to ViewModelProviders.of(activity)[TobiViewModel::class.java]
    }

    @Test
    fun tobiOpensTheThreadAndTheLandingPageShowsTheMenuAskMeAndClosedChats() {
        val (activity, tobi) = openTobi()

        assertTrue(tobi.baseMessage.threadId.startsWith("TH-"))
        assertEquals(tobi.baseMessage.oauthToken, tobi.baseMessage.messageReqBody.sessionToken)
        assertEquals(tobi.baseMessage.threadId, tobi.activeThread.threadId)
        val menu = activity.findViewById<LinearLayout>(R.id.llTobiLandpageItems)
        assertEquals(listOf("chatbot.menu.bill", "chatbot.menu.recharge", "chatbot.menu.usage", "chatbot.menu.agent"),
            (0 until menu.childCount).map { (menu.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvTobiAskme).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cltobiQuickHelpMyConversation).visibility)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvTobiMyConversations).adapter?.itemCount)
    }

    @Test
    fun withoutTheServerTheLandingPageHasNoMenuAndShowsAskMeAnyway() {
        val (activity, _) = openTobi(serverDown = true)
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.llTobiLandpageItems).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvTobiAskme).visibility)
    }

    @Test
    fun withoutPastConversationsAskMeOpensTheFeedToTypeAndAMenuItemOpensItWithTheBotsAnswer() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000003", "333333")
        val activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cltobiQuickHelpMyConversation).visibility)

        activity.findViewById<View>(R.id.tvTobiAskme).performClick()
        TestDevice.runFor(1_000)
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rvChatBotFeed).adapter?.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.et_chatbot_input).visibility)

        activity.findViewById<View>(R.id.ivTobiBack).performClick()
        TestDevice.runFor(1_000)
        activity.findViewById<LinearLayout>(R.id.llTobiLandpageItems).getChildAt(1).performClick()   // chatbot.menu.recharge
        TestDevice.runFor(2_000)
        val feed = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)
        assertEquals(2, feed.adapter?.itemCount)
        assertNotNull(feed.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.etChatbotBillPaymentInputAmount))
    }

    @Test
    fun theBackButtonOnTheLandingPageSlidesTobiAway() {
        val (activity, _) = openTobi()
        activity.findViewById<View>(R.id.ivTobiBack).performClick()
        TestDevice.runFor(1_000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tobiFragmentContainer).visibility)
    }
}
