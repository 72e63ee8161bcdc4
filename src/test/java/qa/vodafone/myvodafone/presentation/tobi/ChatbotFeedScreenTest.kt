package qa.vodafone.myvodafone.presentation.tobi

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData

/** The chat feed screen, opened from Tobi's landing page: a typed message and the bot's answer as cards, also once the token expired. */
@RunWith(RobolectricTestRunner::class)
class ChatbotFeedScreenTest {

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    private lateinit var activity: HomeActivity

    private val feed get() = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)

    /** Tobi of the line from the launcher; the landing page's closed conversation opens the feed. */
    private fun openFeed() {
        TestDevice.setUp()
        TestDevice.logInOnScreen("97455000001", "111111")
        activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        activity.findViewById<RecyclerView>(R.id.rvTobiMyConversations).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.clClosedConversation).performClick()
        TestDevice.runFor(1_000)
    }

    private fun type(text: String) {
        val input = activity.findViewById<AppCompatEditText>(R.id.et_chatbot_input)
        input.requestFocus()
        input.setText(text)
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        activity.findViewById<View>(R.id.btnChatbotSendMsg).performClick()
        TestDevice.runFor(3_000)
    }

    private fun botTexts() = (0 until feed.childCount).mapNotNull {
        feed.getChildAt(it).findViewById<TextView>(R.id.tvChatbotCardSimpleBotInput)?.text?.toString()
    }

    @Test
    fun aMessageTypedInTheFeedBringsTheBotsCard() {
        openFeed()
        val shownBefore = feed.adapter!!.itemCount
        assertEquals("How do I recharge?",
            feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvChatbotClosedMsgText).text.toString())

        type("hello Tobi")

        assertEquals(shownBefore + 3, feed.adapter!!.itemCount)
        assertTrue(botTexts().toString(), botTexts().contains("You said: hello Tobi"))
    }

    @Test
    fun aMessageSentWithAnExpiredTokenIsSentAgainWithTheRenewedOne() {
        openFeed()
        val tobi = ViewModelProviders.of(activity)[TobiViewModel::class.java]
        val expired = tobi.baseMessage.oauthToken
        BackendData.expireChatTokens()

        type("still there?")

        assertNotEquals(expired, tobi.baseMessage.oauthToken)
        assertTrue(botTexts().toString(), botTexts().contains("You said: still there?"))
    }
}
