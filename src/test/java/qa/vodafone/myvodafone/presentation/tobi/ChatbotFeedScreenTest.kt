package qa.vodafone.myvodafone.presentation.tobi

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext

/** The chat feed screen, opened from Tobi's landing page: a typed message and the bot's answer as cards. */
@RunWith(RobolectricTestRunner::class)
class ChatbotFeedScreenTest {

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    @Test
    fun aMessageTypedInTheFeedBringsTheBotsCard() {
        TestDevice.setUp()
        TestDevice.logIn("97455000001", "111111")
        SessionUseCase(SessionRepositoryImpl.getInstance()).setAuthenticationContext(AuthenticationContext.GSM_LOGGED_IN)
        val activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)

        // the landing page's closed conversation opens the feed
        activity.findViewById<RecyclerView>(R.id.rvTobiMyConversations).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.clClosedConversation).performClick()
        TestDevice.runFor(1_000)
        val feed = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)
        val shownBefore = feed.adapter!!.itemCount
        assertEquals("How do I recharge?",
            feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgText).text.toString())

        val input = activity.findViewById<AppCompatEditText>(R.id.et_chatbot_input)
        input.requestFocus()
        input.setText("hello Tobi")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        activity.findViewById<View>(R.id.btnChatbotSendMsg).performClick()
        TestDevice.runFor(2_000)

        assertEquals(shownBefore + 3, feed.adapter!!.itemCount)
        val texts = (0 until feed.childCount).mapNotNull {
            feed.getChildAt(it).findViewById<TextView>(R.id.tvChatbotCardSimpleBotInput)?.text?.toString()
        }
        assertTrue(texts.toString(), texts.contains("You said: hello Tobi"))
    }
}
