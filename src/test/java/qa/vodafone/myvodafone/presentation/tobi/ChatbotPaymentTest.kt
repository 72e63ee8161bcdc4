package qa.vodafone.myvodafone.presentation.tobi

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.SessionUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.ChatbotSendReceiptState
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** Paying inside the chat: the bot's payment card, from Tobi's menu, pays with the tapped card at the gateway, saves a new card (or not) and mails the receipt; the next payment in the chat; a payment the bank rejects. */
@RunWith(RobolectricTestRunner::class)
class ChatbotPaymentTest {

    private lateinit var activity: HomeActivity

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    /** Tobi of the line from the launcher; the landing page's menu item [item] is tapped. */
    private fun openFromTheMenu(msisdn: String, otp: String, item: Int) {
        TestDevice.setUp()
        TestDevice.logInOnScreen(msisdn, otp)
        activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        activity.findViewById<LinearLayout>(R.id.llTobiLandpageItems).getChildAt(item).performClick()
        TestDevice.runFor(2_000)
    }

    /** The newest card of the feed, as shown. */
    private fun lastCard(): View {
        val feed = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        TestDevice.runFor(200)
        return feed.findViewHolderForAdapterPosition(feed.adapter!!.itemCount - 1)!!.itemView
    }

    /** The payment card's view model: the feed's. */
    private val pay get() = ViewModelProviders.of((activity.supportFragmentManager.findFragmentById(R.id.tobi_container) as TobiMainFragment)
        .childFragmentManager.findFragmentById(R.id.tobiFragmentContainer)!!)[ChatbotFeedViewModel::class.java]

    /** The user taps the card at [position] of the payment card's list. */
    private fun tapCard(position: Int) {
        val cards = lastCard().findViewById<PaymentCardsRecyclerView>(R.id.rvChatbotPaymentCards)
        assertTrue(cards.isShown)
        val list = cards.findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.constraintBtnCreditBalanceCardLayout).performClick()
        TestDevice.runFor(2_000)
    }

    /** What the bank's page does in the card's web view: the form is posted, and the page redirects to the result. */
    private fun payAtTheGateway() {
        val (gateway, params) = pay.urlToNavigate.value!!
        val redirect = (URL(gateway).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write(params) }
            getHeaderField("Location")
        }
        val webView = lastCard().findViewById<WebView>(R.id.paymentWebViewContentMain)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        TestDevice.runFor(2_000)
    }

    /** The text of the view [id] of [card], which must be shown. */
    private fun shownText(card: View, id: Int) = card.findViewById<TextView>(id).also { assertTrue(it.isShown) }.text.toString()

    /** The user taps the menu card's row [row] (the bot's answer after a payment, or to what it can't serve). */
    private fun tapMenu(row: Int) {
        val menu = lastCard().findViewById<ListView>(R.id.lvChatbotCardShowMoreList)
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        menu.layout(0, 0, 1080, menu.measuredHeight)
        menu.getChildAt(row).findViewById<View>(R.id.clChatbotGenericBtn).performClick()
        TestDevice.runFor(2_000)
    }

    private fun typeAmount(amount: String) {
        lastCard().findViewById<EditText>(R.id.etChatbotBillPaymentInputAmount).setText(amount)
        lastCard().findViewById<View>(R.id.btnChatbotBillPaymentInputSend).performClick()
        TestDevice.runFor(2_000)
    }

    @Test
    fun aNewCardPaysATopUpOf50IsSavedAndMailsTheReceiptThenPaysTheNextAsASavedCardAndANewCardNotSavedPaysTheLast() {
        openFromTheMenu("97455000001", "111111", 1)   // chatbot.menu.recharge; no saved card: the card lists credit, debit
        typeAmount("50")
        tapCard(0)
        payAtTheGateway()
        val paid = lastCard()
        paid.findViewById<EditText>(R.id.etChatbotBillPaymentInputEmail).setText("sara@example.qa")
        TestDevice.runFor(200)
        paid.findViewById<View>(R.id.btnCardBillPaymentReceiptDetailPositive).also { assertTrue(it.isEnabled) }.performClick()
        paid.findViewById<View>(R.id.btnChatbotSaveCreditPositive).performClick()
        TestDevice.runFor(7_000)
        assertEquals(ChatbotSendReceiptState.SEND_RECEIPT_SUCCESS, pay.sendReceiptResult.value?.peekContent()?.first)
        assertEquals("chatbot.payment.PaymentSaveCardSuccessful", shownText(paid, R.id.tvPaymentSaveCardSimpleOutput))
        assertEquals("chatbot.payment.PaymentTipMessageEmailReceiptChange", shownText(paid, R.id.tvPaymentTipOne))   // no receipt e-mail stored

        tapMenu(1)   // chatbot.menu.recharge
        typeAmount("20")
        tapCard(0)   // the card just saved
        val topUp = lastCard()
        payAtTheGateway()
        assertEquals("chatbot.payment.PaymentThankYouTitle", topUp.findViewById<TextView>(R.id.tvChatbotWebviewFinishedTitle).text.toString())
        assertFalse(topUp.findViewById<View>(R.id.paymentContainerSaveCard).isShown)
        assertTrue(topUp.findViewById<View>(R.id.paymentContainerTips).isShown)
        TestDevice.runFor(5_000)   // the payment ends

        tapMenu(1)
        typeAmount("20")
        tapCard(1)   // a new credit card, not saved
        val notSaved = lastCard()
        payAtTheGateway()
        notSaved.findViewById<View>(R.id.btnChatbotSaveCreditNegative).performClick()
        TestDevice.runFor(2_000)
        assertEquals("chatbot.payment.PaymentTipMessageSaveCardRejected", shownText(notSaved, R.id.tvPaymentTipTwo))
        assertFalse(notSaved.findViewById<View>(R.id.clPaymentSaveCardSimpleOutput).isShown)
    }

    @Test
    fun aTopUpOfAnAmountTheCatalogueLacksGetsTheBotsTextAnswer() {
        openFromTheMenu("97455000001", "111111", 1)   // chatbot.menu.recharge; credit products of 10, 20 and 50
        typeAmount("35")
        val feed = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)
        assertEquals("You said: 35", feed.findViewHolderForAdapterPosition(feed.adapter!!.itemCount - 2)!!.itemView
            .findViewById<TextView>(R.id.tvChatbotCardSimpleBotInput).text.toString())
    }

    @Test
    fun aPaymentTheBankRejectsShowsItsReasonAndOneThatCantStartShowsTheFailure() {
        openFromTheMenu("97455000002", "222222", 0)
        BackendData.blockCard("97455000002", "1111")
        tapCard(0)   // the saved card, which the bank has blocked
        val rejected = lastCard()
        payAtTheGateway()
        assertEquals("chatbot.payment.PaymentErrorTitle", shownText(rejected, R.id.tvChatbotWebviewFinishedTitle))
        assertEquals("payment.card.blocked", shownText(rejected, R.id.tvChatbotPaymentWebviewFinishedSubtitle))
        TestDevice.runFor(5_000)   // the payment ends

        tapMenu(0)   // chatbot.menu.bill
        BackendServer.stop()
        tapCard(2)
        assertEquals("chatbot.payment.PaymentErrorTitle", shownText(lastCard(), R.id.tvChatbotWebviewFinishedTitle))
    }
}
