package qa.vodafone.myvodafone.presentation.tobi

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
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
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.chatbot.livechat.LiveChatRedirection
import qa.vodafone.myvodafone.data.models.chatbot.paymentredirection.ResponsePaymentRedirection
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.Deeplink
import qa.vodafone.myvodafone.domain.entity.chatbot.ChatbotResponseType
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import stubs.backend.BackendData

/** The bot's cards in the chat feed, each used as the user would: offers, top-ups, how-to, numbers, departments, the live agent. */
@RunWith(RobolectricTestRunner::class)
class ChatbotCardsTest {

    private lateinit var activity: HomeActivity
    private lateinit var tobi: TobiViewModel

    @After
    fun logOut() = SessionUseCase(SessionRepositoryImpl.getInstance()).resetUserInfo()

    /** Tobi in the Tobi container of the home screen; its landing page's closed conversation opens the feed. */
    private fun openFeed(msisdn: String = "97455000001", otp: String = "111111") {
        TestDevice.setUp()
        TestDevice.logInOnScreen(msisdn, otp)
        activity = TestDevice.startHome().get()
        TestDevice.runFor(3_000)
        tobi = ViewModelProviders.of(activity)[TobiViewModel::class.java]
        activity.findViewById<RecyclerView>(R.id.rvTobiMyConversations).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.clClosedConversation).performClick()
        TestDevice.runFor(1_000)
    }

    private fun say(text: String) {
        val input = activity.findViewById<AppCompatEditText>(R.id.et_chatbot_input)
        input.requestFocus()
        input.setText(text)
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        activity.findViewById<View>(R.id.btnChatbotSendMsg).performClick()
        TestDevice.runFor(2_000)
    }

    private val feed get() = activity.findViewById<RecyclerView>(R.id.rvChatBotFeed)

    /** The newest card of the feed, as shown. */
    private fun lastCard(): View {
        val last = feed.adapter!!.itemCount - 1
        feed.scrollToPosition(last)
        TestDevice.runFor(200)
        return feed.findViewHolderForAdapterPosition(last)!!.itemView
    }

    private fun lastPost() = tobi.retrieveFeedList().last()

    private fun tap(view: View) {
        view.performClick()
        TestDevice.runFor(2_000)
    }

    @Test
    fun anOfferOfTheBotsCarouselIsActivatedWithItsButton() {
        openFeed()
        say("show me my offers")
        assertEquals(ChatbotResponseType.OFFERSGENERICCAROUSEL_TEMPLATE, lastPost().postType)
        val offers = lastCard().findViewById<RecyclerView>(R.id.rcChatbotHappyOffersItemList)
        val first = offers.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("offer.data.2gb", first.findViewById<TextView>(R.id.tvChatbotCardHappyOffersTitle).text.toString())

        tap(first.findViewById(R.id.btnCardHappyOffersAccept))

        assertEquals(ChatbotResponseType.SUCCESS_RESPONSE_TEMPLATE, lastPost().postType)
        val done = lastCard()
        assertEquals("chatbot.offer.activated", done.findViewById<TextView>(R.id.tvChatbotCardAddonSuccessTitle).text.toString())
        assertEquals("offer.data.2gb", done.findViewById<TextView>(R.id.tvChatbotCardAddonSuccessDesc).text.toString())
    }

    @Test
    fun anOffersReadMoreOpensTheFeedbackWhoseAcceptActivatesIt() {
        openFeed()
        say("offers")
        val offers = lastCard().findViewById<RecyclerView>(R.id.rcChatbotHappyOffersItemList)
        tap(offers.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.clChatbotHappyOffersDescription))

        val overlay = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView()
        assertEquals("offer.minutes.50", overlay.findViewById<TextView>(R.id.lbl_title).text.toString())
        tap(overlay.findViewById(R.id.btn_action1))

        assertEquals("offer.minutes.50", lastCard().findViewById<TextView>(R.id.tvChatbotCardAddonSuccessDesc).text.toString())
    }

    @Test
    fun aBundlePickedFromTheTopUpCategoriesBringsItsPaymentCard() {
        openFeed()
        say("I want to top up")
        assertEquals(ChatbotResponseType.COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE, lastPost().postType)
        val categories = lastCard().findViewById<RecyclerView>(R.id.rvTopUpCategories)
        val data = categories.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("data", data.findViewById<TextView>(R.id.tvUpHeaderTitle).text.toString())
        assertTrue(!data.findViewById<View>(R.id.btnTopUpSelection).isEnabled)

        data.findViewById<RecyclerView>(R.id.rvTopUpBundles).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestDevice.runFor(500)
        assertEquals("35", data.findViewById<TextView>(R.id.tvTopUpPriceAmount).text.toString())
        tap(data.findViewById(R.id.btnTopUpSelection))

        val payment = lastPost().postPayload as ResponsePaymentRedirection
        assertEquals("35", payment.paramPaymentInput.paramAmountValue)
        assertEquals("RD-5GB", payment.paramPaymentInput.paymentProductId)
        assertEquals("topup", payment.paramPaymentInput.paymentType)
    }

    @Test
    fun theHowToCardShowsItsVideoAndStepsWithTheirPictures() {
        openFeed()
        say("how do I activate an eSIM")
        assertEquals(ChatbotResponseType.EDUCATECUSTOMER_TEMPLATE, lastPost().postType)
        val options = lastCard().findViewById<LinearLayout>(R.id.llChatbotCardHowToOptionsList)
        assertEquals(2, options.childCount)
        val video = options.getChildAt(0)
        assertEquals("chatbot.howto.esim.video", video.findViewById<TextView>(R.id.tvChatbotHowToOptionTitle).text.toString())
        assertEquals("https://www.youtube.com/embed/esim-activation",
            shadowOf(video.findViewById<WebView>(R.id.lvChatbotCardHowToOptionVideo)).lastLoadedUrl)

        val steps = options.getChildAt(1).findViewById<LinearLayout>(R.id.llChatbotHowToOptionsList)
        assertEquals(3, steps.childCount)
        // the first step's picture is served; the second's isn't there, so its place is hidden; the third has none
        assertNotNull(steps.getChildAt(0).findViewById<ImageView>(R.id.ivChatbotHowToStepImageRight).drawable)
        assertEquals(View.GONE, steps.getChildAt(1).findViewById<ImageView>(R.id.ivChatbotHowToStepImageBottom).visibility)
        assertEquals(View.GONE, steps.getChildAt(2).findViewById<ImageView>(R.id.ivChatbotHowToStepImageRight).visibility)
        assertEquals(View.GONE, steps.getChildAt(2).findViewById<ImageView>(R.id.ivChatbotHowToStepImageBottom).visibility)

        options.getChildAt(1).findViewById<View>(R.id.ivChatbotHowToOptionCollapseBtn).performClick()
        TestDevice.runFor(1_000)
        assertEquals(View.GONE, steps.visibility)
    }

    @Test
    fun aNumberPickedFromTheUsersNumbersIsAnsweredWithItsPlan() {
        openFeed("97455000002", "222222")
        say("which numbers do I have")
        assertEquals(ChatbotResponseType.NUMBERSELECTION_TEMPLATE, lastPost().postType)
        val numbers = lastCard().findViewById<LinearLayout>(R.id.llChatbotNumbersContainer)
        assertEquals(listOf("97455000002", "44000005"),
            (0 until numbers.childCount).map { numbers.getChildAt(it).findViewById<TextView>(R.id.tvChatbotNumberText).text.toString() })

        tap(numbers.getChildAt(1))

        assertEquals("44000005: plan.home.fiber.500", lastPost().postPayload)
    }

    @Test
    fun aNumberPickedInTheEditableCardIsSentForItsRecharge() {
        openFeed("97455000002", "222222")
        say("recharge another number")
        assertEquals(ChatbotResponseType.EDITABLEDROPDOWN_TEMPLATE, lastPost().postType)
        val card = lastCard()
        val numbers = card.findViewById<LinearLayout>(R.id.llChatbotEditableItemsContainer)
        assertEquals(2, numbers.childCount)

        tap(numbers.getChildAt(1))
        assertEquals("44000005", card.findViewById<EditText>(R.id.etChatbotNumberHeader).text.toString())
        tap(card.findViewById(R.id.btnChatbotEditableNumberSend))

        assertEquals(ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE, lastPost().postType)
        say("50")
        assertEquals("44000005", (lastPost().postPayload as ResponsePaymentRedirection).paramPaymentInput.msisdn)
    }

    @Test
    fun aDepartmentPickedHandsTheChatToTheAppsChatModule() {
        openFeed()
        say("which department can help me")
        assertEquals(ChatbotResponseType.NONEDITABLEDROPDOWN_TEMPLATE, lastPost().postType)
        val departments = lastCard().findViewById<LinearLayout>(R.id.llChatbotDepartmentItemsContainer)
        assertEquals("chatbot.department.technical",
            departments.getChildAt(1).findViewById<TextView>(R.id.tvChatbotDepartmentItemText).text.toString())

        tap(departments.getChildAt(1).findViewById(R.id.clChatbotDepartmentItemSubContainer))
        TestDevice.runFor(1_500)

        val handOver = tobi.retrieveFeedList().single { it.postType == ChatbotResponseType.LIVECHAT_REDIRECTION_TEMPLATE }
        assertEquals("technical", (handOver.postPayload as LiveChatRedirection).paramCustomerInfo?.paramCustomerDepartment)
        // the native branch: not the web live chat, but the home screen's router with the chat module
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wvLiveChatWeb).visibility)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        assertEquals(AppModule.MOD_CHAT, (started.getSerializableExtra(HomeActivity.EXTRA_DEEPLINK) as Deeplink).appModule)
    }

    @Test
    fun theAgentCardHandsTheChatToTheLiveChatPageAndBackClosesIt() {
        openFeed()
        say("talk to an agent")
        TestDevice.runFor(1_000)
        assertTrue(tobi.retrieveFeedList().any { it.postType == ChatbotResponseType.LIVECHAT_REDIRECTION_TEMPLATE })

        val web = activity.findViewById<WebView>(R.id.wvLiveChatWeb)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals("http://127.0.0.1:18090/livechat/${tobi.baseMessage.threadId}", shadowOf(web).lastLoadedUrl)
        assertTrue(tobi.isLiveChatWebOpen())
        // the live chat's closing text went to the bot
        assertTrue(tobi.retrieveFeedList().any { it.postPayload == "You said: LIVE_CHAT_CLOSED" })

        activity.findViewById<View>(R.id.ivTobiBack).performClick()
        TestDevice.runFor(500)
        assertEquals(View.GONE, web.visibility)
        assertEquals(View.VISIBLE, feed.visibility)
    }

    @Test
    fun theAmountCardRefusesAnAmountOutside20To2000AndSendsAValidOne() {
        openFeed()
        say("RECHARGE")
        assertEquals(ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE, lastPost().postType)
        val card = lastCard()
        val amount = card.findViewById<EditText>(R.id.etChatbotBillPaymentInputAmount)

        for (refused in listOf("19.99", "2000.01", ".")) {
            amount.setText(refused)
            tap(card.findViewById(R.id.btnChatbotBillPaymentInputSend))
            assertEquals(View.VISIBLE, card.findViewById<View>(R.id.tvChatbotBillPaymentInputError).visibility)
            assertEquals(ChatbotResponseType.USERINPUTAMOUNTHOLDER_TEMPLATE, lastPost().postType)
        }

        amount.setText("20")   // the catalogue's credit product of 20
        tap(card.findViewById(R.id.btnChatbotBillPaymentInputSend))
        assertEquals("20", (lastPost().postPayload as ResponsePaymentRedirection).paramPaymentInput.paramAmountValue)
    }

    @Test
    fun aCardThatIsNoLongerTheNewestSendsNothingAndAMessageTheThreadRefusesShowsTheError() {
        openFeed()
        say("offers")
        val offers = lastCard().findViewById<RecyclerView>(R.id.rcChatbotHappyOffersItemList)
        val accept = offers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnCardHappyOffersAccept)
        say("hello")
        val shown = tobi.retrieveFeedList().size
        tap(accept)
        assertEquals(shown, tobi.retrieveFeedList().size)

        BackendData.closeChatThread("97455000001")
        say("anyone there?")
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment))
        assertEquals(ChatbotResponseType.SIMPLE_USER_INPUT_TEMPLATE, lastPost().postType)
    }
}
