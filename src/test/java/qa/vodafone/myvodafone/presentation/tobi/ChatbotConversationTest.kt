package qa.vodafone.myvodafone.presentation.tobi

import androidx.lifecycle.ViewModelProviders
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.data.models.chatbot.showmore.ResponseShowMore
import qa.vodafone.myvodafone.data.models.chatbot.userinputamountholder.ResponseUserInput
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.OPTIONS_TEMPLATE
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.PAYMENTREDIRECTION_TEMPLATE
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.SIMPLE_BOT_INPUT_TEMPLATE
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.SIMPLE_USER_INPUT_TEMPLATE
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE

/** The conversation with Tobi's thread: the user's messages go to the bot and its answers come back as typed cards. */
@RunWith(RobolectricTestRunner::class)
class ChatbotConversationTest {

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    private fun openTobi(msisdn: String, otp: String): TobiViewModel {
        TestDevice.setUp()
        TestDevice.logIn(msisdn, otp)
        SessionUseCase(SessionRepositoryImpl.getInstance()).setAuthenticationContext(AuthenticationContext.GSM_LOGGED_IN)
        val activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        return ViewModelProviders.of(activity)[TobiViewModel::class.java]
    }

    @Test
    fun aTypedMessageIsShownAndTheBotAnswersWithItsMenu() {
        val tobi = openTobi("97455000001", "111111")

        tobi.setInputMsg("hello Tobi")
        tobi.sendCachedMessageFromEditable()
        TestDevice.runFor(2_000)

        val feed = tobi.retrieveFeedList()
        assertEquals(listOf(SIMPLE_USER_INPUT_TEMPLATE, SIMPLE_BOT_INPUT_TEMPLATE, OPTIONS_TEMPLATE), feed.map { it.postType })
        assertEquals("hello Tobi", feed[0].postPayload)
        assertEquals("You said: hello Tobi", feed[1].postPayload)
        assertEquals("PAY_BILL", (feed[2].postPayload as ResponseShowMore).buttons?.first()?.paramActionValue)
        assertEquals(false, tobi.hasMessageInCacheFromEditable())
    }

    @Test
    fun payBillFromTheMenuBringsThePaymentCardOfTheBill() {
        val tobi = openTobi("97455000002", "222222")

        tobi.buttonInputMessage("PAY_BILL", "chatbot.menu.bill")
        TestDevice.runFor(2_000)

        val card = tobi.retrieveFeedList().last()
        assertEquals(PAYMENTREDIRECTION_TEMPLATE, card.postType)
        val payment = card.postPayload as ResponsePaymentRedirection
        assertEquals("245.75", payment.paramPaymentInput.paramAmountValue)
        assertEquals("bill", payment.paramPaymentInput.paymentType)
        assertEquals("PAYMENT_DONE", payment.paramPaymentMessages.onPaymentDoneFlag)
    }

    @Test
    fun aRechargeAsksForTheAmountAndTheAmountBringsTheTopUpCard() {
        val tobi = openTobi("97455000001", "111111")

        tobi.buttonInputMessage("RECHARGE", "chatbot.menu.recharge")
        TestDevice.runFor(2_000)
        assertEquals(2000, (tobi.retrieveFeedList().last().postPayload as ResponseUserInput).paramMaximumAmount)
        assertEquals(USERINPUTAMOUNTHOLDER_TEMPLATE, tobi.retrieveFeedList().last().postType)

        tobi.setInputMsg("50", true)
        TestDevice.runFor(2_000)
        val topUp = tobi.retrieveFeedList().last().postPayload as ResponsePaymentRedirection
        assertEquals("50", topUp.paramPaymentInput.paramAmountValue)
        assertEquals("topup", topUp.paramPaymentInput.paymentType)
    }

    @Test
    fun aMessageSentWithAnExpiredTokenIsSentAgainWithTheRenewedOne() {
        val tobi = openTobi("97455000001", "111111")
        tobi.baseMessage.oauthToken = "expired"

        tobi.setInputMsg("still there?", true)
        TestDevice.runFor(3_000)

        assertNotEquals("expired", tobi.baseMessage.oauthToken)
        assertEquals("You said: still there?", tobi.retrieveFeedList().first { it.postType == SIMPLE_BOT_INPUT_TEMPLATE }.postPayload)
    }
}
