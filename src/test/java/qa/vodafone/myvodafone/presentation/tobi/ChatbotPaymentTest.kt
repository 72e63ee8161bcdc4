package qa.vodafone.myvodafone.presentation.tobi

import androidx.lifecycle.ViewModelProviders
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.ChatbotSendReceiptState
import qa.vodafone.myvodafone.domain.entity.CreditCardHolder
import qa.vodafone.myvodafone.domain.entity.PaymentCard
import java.net.HttpURLConnection
import java.net.URL

/** Paying inside the chat: the bot's payment card drives the payment, the gateway's answer, the saved card and the receipt. */
@RunWith(RobolectricTestRunner::class)
class ChatbotPaymentTest {

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    private fun paymentOfTheBotsCard(): ChatbotFeedViewModel {
        TestDevice.setUp()
        TestDevice.logIn("97455000002", "222222")
        SessionUseCase(SessionRepositoryImpl.getInstance()).setAuthenticationContext(AuthenticationContext.GSM_LOGGED_IN)
        val activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        val tobi = ViewModelProviders.of(activity)[TobiViewModel::class.java]
        tobi.buttonInputMessage("PAY_BILL", "chatbot.menu.bill")
        TestDevice.runFor(2_000)
        val card = tobi.retrieveFeedList().last().postPayload as ResponsePaymentRedirection
        return ViewModelProviders.of(activity)[ChatbotFeedViewModel::class.java].apply {
            setPaymentData(card.paramPaymentInput)
            setPaymentMessages(card.paramPaymentMessages)
            loadInitialParameters()
            setAmountToPay(card.paramPaymentInput.paramAmountValue)
        }
    }

    @Test
    fun theBillIsPaidWithANewCardWhichIsSavedAndTheReceiptIsSent() {
        val pay = paymentOfTheBotsCard()
        pay.setSelectedCardType(CreditCardHolder("", "", false, PaymentCard.CREDIT, Type.DEFAULT, "credit", "ic_mastercard", null, "recharge.credit_card"), 0)

        pay.onPayBillAction()
        TestDevice.runFor(2_000)
        pay.loadInitialWebViewParameters(pay.navigateOnSuccess.value!!.peekContent())
        val (gateway, params) = pay.urlToNavigate.value!!
        // the card's web view posts the parameters to the gateway, which sends it to vfqa://paymentResult
        val page = (URL(gateway).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write(params) }
        }
        assertTrue(pay.onProcessResult(page.getHeaderField("Location")))
        assertEquals(true, pay.paymentStatus.value?.peekContent())

        pay.onSaveCardDecision(true, "yes")
        TestDevice.runFor(2_000)
        assertEquals(true, pay.onSaveCardFeedback.value?.peekContent()?.isSuccessMessage)

        pay.onEmailChange("sara@example.qa")
        pay.onSendReceiptClicked(false)
        TestDevice.runFor(2_000)
        assertEquals(ChatbotSendReceiptState.SEND_RECEIPT_SUCCESS, pay.sendReceiptResult.value?.peekContent()?.first)
    }

    @Test
    fun theAmountMustBeFrom20To2000AndARejectedOrCancelledPaymentFails() {
        val pay = paymentOfTheBotsCard()

        assertEquals(false, pay.onAmountToPayInput("19.99"))
        assertEquals(true, pay.onAmountToPayInput("20"))
        assertEquals(true, pay.onAmountToPayInput("2000,00"))
        assertEquals(false, pay.onAmountToPayInput("2000.01"))

        assertTrue(pay.onProcessResult("vfqa://paymentResult?status=REJECT&reasonKey=payment.rejected"))
        assertEquals(false, pay.paymentStatus.value?.peekContent())
        assertFalse(pay.isPaymentSuccess())
        assertEquals("payment.rejected", pay.getPaymentFlowMessage())
        assertTrue(pay.onProcessResult("vfqa://paymentResult?status=CANCEL"))
        assertFalse(pay.isPaymentSuccess())
        assertFalse(pay.onProcessResult("https://gateway.example/3ds"))
    }
}
