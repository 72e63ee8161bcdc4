package qa.vodafone.myvodafone.presentation.bill

import android.content.Intent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.bill.BillParameters
import app.core.strings.getValueOrKey
import app.bill.RepositorySingletons
import app.bill.breakdown.BillBreakdownFragment
import app.bill.cards.BillReplaceCardFragment
import app.bill.paymentmerge.PaymentMergeFragment
import app.bill.retrieve.RetrieveBillFragment
import app.data.repository.BillingRepositoryImpl
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.domain.usecase.PaymentCardsUseCase
import qa.vodafone.myvodafone.data.models.Type
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.OthersBillInfoUseCase
import app.idm.login2.IdmLoginTest
import app.network3.AppNetworkClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.bill.quickpay.QuickPayFragment
import presentation.bill.receipt.ReceiptEmailFragment
import presentation.bill.result.BillPaymentResultFragment
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.presentation.bill.BillScreens.click
import qa.vodafone.myvodafone.presentation.bill.BillScreens.overlay
import qa.vodafone.myvodafone.presentation.bill.BillScreens.payAtTheGateway
import qa.vodafone.myvodafone.presentation.bill.BillScreens.shown
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.domain.entity.BillJourneyType
import qa.vodafone.myvodafone.presentation.bill.adaper.PaymentCardsRecyclerView
import qa.vodafone.myvodafone.presentation.bill.adaper.ReplacementCardsRecyclerView
import qa.vodafone.myvodafone.presentation.bill.recharge.BillRechargeCashFragment
import qa.vodafone.myvodafone.presentation.bill.recharge.BillRechargeFragment
import stubs.backend.BackendData

/**
 * The bill journeys through their host: BillActivity, opened from the launcher by a link to my
 * bill or a recharge (home's router), quick pay and the payment hub (nothing in the tree opens them) started as Android
 * would with its "parameters" extra; each journey runs over the backend stand-in to its result.
 */
@RunWith(RobolectricTestRunner::class)
class BillActivityTest {

    @Before
    fun setUp() {
        // the app's start has made the preferences by the time a journey opens (the activity asks for them without a context)
        LocalPreferencesRepositoryImpl.getInstance(TestDevice.setUp())
        RepositorySingletons.forget()
        TestDevice.logOut()
    }

    @After
    fun tearDown() {
        BillScreens.closeHomes()
        TestDevice.logOut()
        SessionRepositoryImpl.getInstance().setAuthenticationContext(AuthenticationContext.NOT_LOGGED_IN)
        RepositorySingletons.forget()
        HomeSession.reset()
    }

    private fun start(journey: BillJourneyType, productId: String? = null, rechargeType: String? = null): BillActivity {
        val intent = Intent(RuntimeEnvironmentApp.context, BillActivity::class.java)
            .putExtra("parameters", BillParameters(journey, productId, rechargeType))
        val activity = Robolectric.buildActivity(BillActivity::class.java, intent).setup().get()
        TestDevice.runFor(3_000)
        return activity
    }

    /** My bill as the program opens it: the launcher, given the link to it, routes MOD_BILLING to BillActivity. */
    private fun myBillFromHome(): BillActivity = BillScreens.fromLink("vfqa://deeplink/BILLING")

    private object RuntimeEnvironmentApp {
        val context get() = org.robolectric.RuntimeEnvironment.getApplication()
    }

    /** The postpaid line with a bill logged in by its SMS code on the login screen. */
    private fun logInWithBill() = TestDevice.logInOnScreen("97455000002", "222222")

    private fun savedCards() = runBlocking {
        PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.client)).getSavedCreditCards(true)
    }.fold({ null }, { it })!!.filter { it.type == Type.TOKEN }

    /** My bill (the logged-in line's) paid with [amount] by a new credit card at the gateway: the result is shown. */
    private fun payMyBillByANewCard(amount: String, open: () -> BillActivity = { myBillFromHome() },
                                    onBreakdown: (View) -> Unit = {}): Pair<BillActivity, BillPaymentResultFragment> {
        val creditCard = savedCards().size   // the picker lists the saved cards, then the new credit card
        val activity = open()
        val view = breakdownWithItsAmount(activity)
        onBreakdown(view)
        view.findViewById<EditText>(R.id.editTextAmountToPay).setText(amount)
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards).click(creditCard)
        view.findViewById<Button>(R.id.btn_billbreakdown_pay_bill).performClick()
        TestDevice.runFor(2_000)
        activity.payAtTheGateway()
        return Pair(activity, activity.shown() as BillPaymentResultFragment)
    }

    /** The bill's breakdown once the bill's amount is in (its pay buttons wait for it). */
    private fun breakdownWithItsAmount(activity: BillActivity): View = (activity.shown() as BillBreakdownFragment).requireView().also { view ->
        HomeSession.waitFor { view.findViewById<EditText>(R.id.editTextAmountToPay).text.isNotEmpty() }
    }

    private fun dueAmount(msisdn: String, qid: String) = runBlocking {
        OthersBillInfoUseCase(BillingRepositoryImpl.getInstance(AppNetworkClient.client)).fetchOthersBillInfo(msisdn, qid, "MSISDN")
    }.fold({ null }, { it })!!.dueAmount

    @Test
    fun myBillFromHomeIsPaidByANewCardThroughTheGatewayAndTheCardIsSaved() {
        TestDevice.logInOnScreen("97455000002", "222222")
        val savedBefore = savedCards().size
        val (paying, result) = payMyBillByANewCard("45.75", { myBillFromHome() }) {
            assertEquals("245.75", it.findViewById<EditText>(R.id.editTextAmountToPay).text.toString())
        }
        assertEquals(View.VISIBLE, result.requireView().findViewById<View>(R.id.btn_payment_result_finish).visibility)
        assertEquals(View.GONE, result.requireView().findViewById<View>(R.id.btn_payment_result_retry).visibility)
        assertEquals(200.0, dueAmount("97455000002", "28463400002"), 0.001)

        // a new card of a line with an e-mail: the receipt went by mail, the card is offered for saving
        assertEquals(View.VISIBLE, result.requireView().findViewById<View>(R.id.btn_payment_result_save_card).visibility)
        result.requireView().findViewById<Button>(R.id.btn_payment_result_save_card).performClick()
        TestDevice.runFor(2_000)
        assertEquals(1, savedCards().size - savedBefore)
        assertTrue(paying.isFinishing)
    }

    @Test
    fun aLoggedInLinesReceiptIsMailedToItsIdmEmail() {
        TestDevice.logInOnScreen("97455000003", "333333")
        val (activity, result) = payMyBillByANewCard("30", { myBillFromHome() })
        result.requireView().findViewById<Button>(R.id.btn_payment_result_no_save_card).performClick()
        TestDevice.runFor(1_000)
        val receipt = (activity.shown() as ReceiptEmailFragment).requireView()
        assertEquals("admin@qcorp.example.qa", receipt.findViewById<EditText>(R.id.input_receipt_email).text.toString())
        receipt.findViewById<Button>(R.id.btn_receipt_send).performClick()
        TestDevice.runFor(2_000)
        assertEquals("payment.receipts_overlay.success", activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!
            .requireView().findViewById<android.widget.TextView>(R.id.lbl_title).text.toString())
    }

    @Test
    fun atTheSavedCardsLimitTheNewCardReplacesTheOnePickedAndBackKeepsThemAll() {
        logInWithBill()
        repeat(2) {
            val (_, result) = payMyBillByANewCard("10")
            result.requireView().findViewById<Button>(R.id.btn_payment_result_save_card).performClick()
            TestDevice.runFor(2_000)
        }
        val saved = savedCards()
        assertEquals(3, saved.size)

        // a fourth card: saving it opens the replacement, which lists the saved cards only
        var (activity, result) = payMyBillByANewCard("10")
        result.requireView().findViewById<Button>(R.id.btn_payment_result_save_card).performClick()
        TestDevice.runFor(2_000)
        var replace = activity.shown() as BillReplaceCardFragment
        // back: the new card is not kept, the journey ends
        replace.requireView().findViewById<View>(R.id.btn_replace_card_back).performClick()
        TestDevice.runFor(2_000)
        assertTrue(activity.isFinishing)
        assertEquals(saved.map { it.token }, savedCards().map { it.token })

        payMyBillByANewCard("10").let { activity = it.first; result = it.second }
        result.requireView().findViewById<Button>(R.id.btn_payment_result_save_card).performClick()
        TestDevice.runFor(2_000)
        replace = activity.shown() as BillReplaceCardFragment
        val list = replace.requireView().findViewById<RecyclerView>(R.id.recyclerViewPaymentRecyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(!replace.requireView().findViewById<Button>(R.id.btn_replace_card).isEnabled)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestDevice.runFor(300)
        val picked = replace.requireView().findViewById<ReplacementCardsRecyclerView>(R.id.recyclerViewReplaceCards).clickedCard.value!!.token
        replace.requireView().findViewById<Button>(R.id.btn_replace_card).performClick()
        TestDevice.runFor(2_000)

        val now = savedCards()
        assertEquals(3, now.size)
        assertTrue(now.none { it.token == picked })
        assertEquals(2, now.count { card -> saved.any { it.token == card.token } })
        activity.overlay()!!.findViewById<View>(R.id.btn_action1).performClick()   // the success overlay's close
        TestDevice.runFor(1_000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aGuestQuickPaysANumbersBillAndHasTheReceiptMailed() {
        val activity = start(BillJourneyType.QUICK_PAY)
        val quickPay = activity.shown() as QuickPayFragment
        val view = quickPay.requireView()
        view.findViewById<EditText>(R.id.et_quick_mobile_msisdn).setText("55000002")
        // the amount picker scrolled on three amounts (as TalkBack scrolls it): from 20 QAR to 50
        repeat(3) { view.findViewById<View>(R.id.viewpager_quickpay).performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null) }
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewQuickPayPaymentCards).click(0)
        assertTrue(view.findViewById<Button>(R.id.btn_quick_pay_bill).isEnabled)
        view.findViewById<Button>(R.id.btn_quick_pay_bill).performClick()
        TestDevice.runFor(2_000)
        activity.payAtTheGateway()
        assertEquals(195.75, dueAmount("97455000002", "28463400002"), 0.001)

        val result = activity.shown() as BillPaymentResultFragment
        result.requireView().findViewById<Button>(R.id.btn_payment_result_receipt).performClick()
        TestDevice.runFor(1_000)
        val receipt = activity.shown() as ReceiptEmailFragment
        receipt.requireView().findViewById<EditText>(R.id.input_receipt_email).setText("not an address")
        receipt.requireView().findViewById<Button>(R.id.btn_receipt_send).performClick()
        assertEquals(View.VISIBLE, receipt.requireView().findViewById<View>(R.id.lbl_receipt_error).visibility)
        receipt.requireView().findViewById<EditText>(R.id.input_receipt_email).setText("guest@example.qa")
        receipt.requireView().findViewById<Button>(R.id.btn_receipt_send).performClick()
        TestDevice.runFor(2_000)
        activity.overlay()!!.findViewById<View>(R.id.btn_action1).performClick()   // the success overlay's close
        TestDevice.runFor(1_000)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aGuestsBillFromHomeIsRetrievedByNumberAndIdAndPaidAsThatLinesBill() {
        val activity = myBillFromHome()
        val view = (activity.shown() as RetrieveBillFragment).requireView()
        view.findViewById<EditText>(R.id.input_retrievepay_msisdn).setText("97455000002")   // the whole number pasted over the field
        assertEquals("+974 55000002", view.findViewById<EditText>(R.id.input_retrievepay_msisdn).text.toString())
        view.findViewById<EditText>(R.id.input_retrieve_and_pay_identification).setText("28463400002")
        view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
        TestDevice.runFor(3_000)
        val breakdown = (activity.shown() as BillBreakdownFragment).requireView()
        assertEquals("245.75", breakdown.findViewById<EditText>(R.id.editTextAmountToPay).text.toString())
        breakdown.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards).click(0)
        breakdown.findViewById<Button>(R.id.btn_billbreakdown_pay_bill).performClick()
        TestDevice.runFor(2_000)
        activity.payAtTheGateway()
        assertTrue(activity.shown() is BillPaymentResultFragment)
        assertEquals(0.0, dueAmount("97455000002", "28463400002"), 0.001)
    }

    @Test
    fun aLoneDecimalPointLeavesPayOffAndARefusedPaymentCanBeTriedAgain() {
        logInWithBill()
        val activity = myBillFromHome()
        val view = breakdownWithItsAmount(activity)
        val pay = view.findViewById<Button>(R.id.btn_billbreakdown_pay_bill)
        view.findViewById<EditText>(R.id.editTextAmountToPay).setText(".")
        assertFalse(pay.isEnabled)

        view.findViewById<EditText>(R.id.editTextAmountToPay).setText("100001")   // more than the gateway takes
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards).click(savedCards().size)
        pay.performClick()
        HomeSession.waitFor { activity.overlay() != null }
        assertTrue(pay.isEnabled)
    }

    @Test
    fun theRetrieveScreenTakesATypedNumberAndRetrievesByAccountNumber() {
        val activity = myBillFromHome()
        val view = (activity.shown() as RetrieveBillFragment).requireView()
        val number = view.findViewById<EditText>(R.id.input_retrievepay_msisdn)
        val tabs = view.findViewById<TabLayout>(R.id.tabLayoutIdentificationType)
        tabs.getTabAt(1)!!.view.performClick()
        number.setText("9.30001")
        view.findViewById<EditText>(R.id.input_retrieve_and_pay_identification).setText("28463400002")
        number.setText("")                                       // cleared: nothing to retrieve by
        assertFalse(view.findViewById<Button>(R.id.btn_retrieve_bill).isEnabled)
        number.setText("9.30001")
        view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
        TestDevice.runFor(3_000)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.imageViewError).visibility)   // not this account's ID

        // back on the number: typed key by key after the prefix, a wrong last key deleted
        tabs.getTabAt(0)!!.view.performClick()
        "55000009".forEach { number.text.append(it) }
        number.text.delete(number.length() - 1, number.length())
        number.text.append("3")
        assertEquals("+974 55000003", number.text.toString())
        view.findViewById<EditText>(R.id.input_retrieve_and_pay_identification).setText("28463400003")
        view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
        TestDevice.runFor(3_000)
        assertTrue(activity.shown() is BillBreakdownFragment)
    }

    @Test
    fun theHubRetrievesAnotherPersonsBillAndOpensItsBreakdown() {
        val activity = start(BillJourneyType.PAYMENT_MERGE)
        val hub = activity.shown() as PaymentMergeFragment
        val view = hub.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.clRetrieve2).visibility)   // opened by no link: both panels closed
        view.findViewById<View>(R.id.arrowRetrieve).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.clRetrieve2).visibility)
        view.findViewById<EditText>(R.id.etPaymentMergeRetrievePay2).setText("55000002")
        view.findViewById<EditText>(R.id.input_retrieve_and_pay_identification).setText("28463400002")
        view.findViewById<Button>(R.id.btn_retrieve_bill).performClick()
        TestDevice.runFor(3_000)
        val breakdown = activity.shown() as BillBreakdownFragment
        assertEquals("245.75", breakdown.requireView().findViewById<EditText>(R.id.editTextAmountToPay).text.toString())
    }

    @Test
    fun aRechargeIsPaidByCardThroughTheGateway() {
        val activity = rechargeFromLink("credit", "RC-10")
        val recharge = activity.shown() as BillRechargeFragment
        val view = recharge.requireView()
        view.findViewById<EditText>(R.id.et_recharge_msisdn).setText("55000001")
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewRechargePaymentCards).click(0)
        view.findViewById<Button>(R.id.btn_recharge_pay).performClick()
        TestDevice.runFor(2_000)
        activity.payAtTheGateway()
        val result = activity.shown() as BillPaymentResultFragment
        assertEquals(View.GONE, result.requireView().findViewById<View>(R.id.btn_payment_result_retry).visibility)
    }

    /** The recharge screen as a recharge link brings it: the launcher routes MOD_RECHARGE to BillActivity. */
    private fun rechargeFromLink(type: String, productId: String) =
        BillScreens.fromLink("vfqa://deeplink/RECHARGE?rechargeType=$type&productID=$productId")

    @Test
    fun aRechargeByCreditBalanceIsChargedWhenConfirmedAndItsCardIsGreyedWhenTheBalanceFallsShort() {
        TestDevice.logInOnScreen("97455000001", "111111")                                              // 35.5 QAR credit
        val activity = rechargeFromLink("data", "RD-1GB")                                              // 10 QAR
        val view = activity.shown()!!.requireView()
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewRechargePaymentCards).click(0)   // the credit balance
        view.findViewById<Button>(R.id.btn_recharge_pay).performClick()
        TestDevice.runFor(1_000)
        activity.overlay()!!.findViewById<View>(R.id.btn_action1).performClick()                      // proceed
        TestDevice.runFor(2_000)
        assertEquals(25.5, runBlocking { AppNetworkClient.getClient().getDashboard().await() }.creditBalance!!.amount, 0.001)

        // 25.5 QAR don't cover the 35 QAR bundle: its balance card says so instead of asking to confirm
        val next = rechargeFromLink("data", "RD-5GB")
        next.shown()!!.requireView().findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewRechargePaymentCards).click(0)
        assertEquals(next.getStringRes().getValueOrKey("payment.credit.balance.insufficient.credit.title"),
            next.overlay()!!.findViewById<TextView>(R.id.lbl_title).text.toString())
    }

    @Test
    fun aRechargeByABalanceSpentMeanwhileIsRefusedOnItsFailureOverlay() {
        TestDevice.logInOnScreen("97455000001", "111111")
        val activity = rechargeFromLink("data", "RD-5GB")                                              // 35 QAR
        BackendData.credit("97455000001", 20.5)                                                        // spent elsewhere
        val view = activity.shown()!!.requireView()
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewRechargePaymentCards).click(0)
        view.findViewById<Button>(R.id.btn_recharge_pay).performClick()
        TestDevice.runFor(1_000)
        activity.overlay()!!.findViewById<View>(R.id.btn_action1).performClick()                      // proceed
        TestDevice.runFor(2_000)
        assertEquals(activity.getStringRes().getValueOrKey("failure.overlay.error.title"),
            activity.overlay()!!.findViewById<TextView>(R.id.lbl_title).text.toString())
    }

    @Test
    fun aRechargeLinkOpensTheRechargeOnItsTypeAndProduct() {
        val view = rechargeFromLink("data", "RD-5GB").shown()!!.requireView()
        assertEquals(1, view.findViewById<TabLayout>(R.id.tl_recharge_types).selectedTabPosition)   // data
        assertEquals(1, view.findViewById<ViewPager>(R.id.viewpager_recharge).currentItem)          // its 5 GB
    }

    @Test
    fun aRechargePaidInCashShowsItsQrCodeOnceConfirmed() {
        val activity = rechargeFromLink("credit", "RC-10")
        val view = (activity.shown() as BillRechargeFragment).requireView()
        view.findViewById<EditText>(R.id.et_recharge_msisdn).setText("55000001")
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewRechargePaymentCards).click(2)   // cash (e-top-up)
        view.findViewById<Button>(R.id.btn_recharge_pay).performClick()
        TestDevice.runFor(1_000)
        activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)!!.requireView()
            .findViewById<View>(R.id.btn_action2).performClick()
        TestDevice.runFor(1_000)
        val cash = activity.supportFragmentManager.findFragmentById(R.id.recharge_cash_container) as BillRechargeCashFragment
        val qr = cash.requireView().findViewById<android.widget.ImageView>(R.id.qr_code_container).drawable
        assertNotNull(qr)
    }

    @Test
    fun theDummyPaymentOfMyBillEndsOnItsResult() {
        logInWithBill()
        val activity = myBillFromHome()
        val view = breakdownWithItsAmount(activity)
        view.findViewById<PaymentCardsRecyclerView>(R.id.recyclerViewBillBreakDownPaymentCards).click(1)
        view.findViewById<Button>(R.id.btn_dummy_billbreakdown_pay_bill).performClick()
        HomeSession.waitFor { activity.shown() is BillPaymentResultFragment }
        assertTrue(activity.shown() is BillPaymentResultFragment)
    }

    @Test
    fun theBillPdfNeedsAnIdmLoginThenIsDownloadedAndHandedToAViewer() {
        // from the launcher, the download of the line's bill without an IDM session: the IDM popup, its login
        val activity = IdmLoginTest.popupOverTheBill()
        val login = IdmLoginTest.loginScreen(activity)
        val loading = { activity.supportFragmentManager.findFragmentById(R.id.loading_fragment) }
        assertNotNull(loading())   // the bill waits under its loading while the IDM login is up
        login.findViewById<EditText>(R.id.idmLoginPasswordEdit).setText("Sara#2025")
        login.findViewById<View>(R.id.idmLoginButton).performClick()
        TestDevice.runFor(3_000)

        // signed in, the login closes (Android hands its result to the popup): the bill's PDF is written to the external
        // cache and handed to a viewer app (outside the app: the intent is what Robolectric shows)
        shadowOf(activity).receiveResult(login.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        TestDevice.runFor(3_000)
        val app = RuntimeEnvironmentApp.context
        val viewer = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, viewer.intent.action)
        assertEquals("application/pdf", viewer.intent.type)
        assertEquals("content://qa.vodafone.myvodafone.util.FileProviderAuthority/bills/MyBill.pdf", viewer.intent.data.toString())
        val pdf = java.io.File(app.externalCacheDir, "MyBill.pdf").readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("B-202611-0002 - 97455000002"))
        assertNotNull(loading())   // the download's own loading is over, the viewer's stays until the user is back
    }
}
