package app.settings.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.bill.RepositorySingletons
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.PaymentCardRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.PaymentCardsUseCase
import app.network3.AppNetworkClient
import app.payment.SettingsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import presentation.home.HomeSession
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.Type
import qa.vodafone.myvodafone.domain.entity.AuthenticationContext
import qa.vodafone.myvodafone.presentation.settings.SettingsActivity
import stubs.backend.BackendData
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var app: MyVodafoneApp
    private lateinit var activity: SettingsActivity
    private val locale = Locale.getDefault()
    private val session = SessionRepositoryImpl.getInstance()
    private val language = session.appLanguage

    @Before
    fun setUp() {
        app = TestDevice.setUp()
        RepositorySingletons.forget()
        TestDevice.withoutStrings()
        // the preferences outlive a test: no avatar chosen, the language as found
        LocalPreferencesRepositoryImpl.getInstance(app).storeSelectedAvatarOp("97455000002", 0)
        LocalPreferencesRepositoryImpl.getInstance(app).storeLanguage(language)
    }

    @After
    fun tearDown() {
        RepositorySingletons.forget()
        Locale.setDefault(locale)
        session.appLanguage = language
        LocalPreferencesRepositoryImpl.getInstance(app).storeLanguage(language)
        session.setAuthenticationContext(AuthenticationContext.NOT_LOGGED_IN)
        TestDevice.logOut()
    }

    private fun open(msisdn: String?, otp: String = "") {
        if (msisdn != null) TestDevice.logInOnScreen(msisdn, otp) else TestDevice.logOut()
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        TestDevice.runFor(1_000)
    }

    private fun shown(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.settings_container)!!

    private fun click(id: Int) {
        shown().requireView().findViewById<View>(id).performClick()
        TestDevice.runFor(1_000)
    }

    private fun viewModel() = ViewModelProviders.of(activity).get(SettingsViewModel::class.java)

    private fun cardRows(): List<String> {
        val list = shown().requireView().findViewById<ListView>(R.id.lvSettingsPaymentCards)
        return (0 until list.adapter.count).map {
            (list.adapter.getView(it, null, list) as TextView).text.toString()
        }
    }

    private fun savedTokens(): Int = runBlocking {
        PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.getClient())).getSavedCreditCards(true)
    }.fold({ -1 }, { cards -> cards.count { it.type == Type.TOKEN } })

    @Test
    fun theMenuOpensPersonalSettingsAndBackComesBack() {
        open("97455000002", "222222")
        assertTrue(shown() is SettingsMainFragment)
        assertEquals(View.VISIBLE, shown().requireView().findViewById<View>(R.id.cl_card_payments).visibility)

        click(R.id.cl_card_personal)
        assertTrue(shown() is PersonalSettingsFragment)

        // nothing changed: back leaves without asking
        activity.onBackPressed()
        TestDevice.runFor(500)
        assertTrue(shown() is SettingsMainFragment)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aGuestsMenuHasNoPaymentCards() {
        open(null)
        assertEquals(View.GONE, shown().requireView().findViewById<View>(R.id.cl_card_payments).visibility)
        assertEquals(View.GONE, shown().requireView().findViewById<View>(R.id.cl_card_biometrics).visibility)
    }

    @Test
    fun savingArabicStoresTheLanguageAndTheNextStartIsInArabic() {
        open("97455000002", "222222")
        click(R.id.cl_card_personal)
        click(R.id.btn_personal_ar)
        click(R.id.btn_personal_save)

        assertEquals("ar", LocalPreferencesRepositoryImpl.getInstance(app).retrieveSelectedLanguage())
        assertEquals("ar", session.appLanguage)
        assertEquals("ar", Locale.getDefault().language)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "language_changed" })
        assertTrue(shown() is SettingsMainFragment)

        // the app started again speaks Arabic: the server's texts and the line's promotions
        val home = TestDevice.startHome().get()
        val promotions = home.findViewById<LinearLayout>(R.id.home_promotions)
        HomeSession.waitFor { promotions.childCount > 0 }
        assertEquals("إغلاق", home.getStringRes()["overlay.message.close"])
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.window.decorView.layoutDirection)
        assertEquals("بيانات مضاعفة في عطلة نهاية الأسبوع", (promotions.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun aPickedAvatarIsSavedForTheLineAndShownNextTime() {
        open("97455000002", "222222")
        click(R.id.cl_card_personal)
        click(R.id.imgAvatar_3)
        click(R.id.btn_personal_save)
        assertEquals(3, LocalPreferencesRepositoryImpl.getInstance(app).retrieveSelectedAvatarOp("97455000002"))

        click(R.id.cl_card_personal)
        assertTrue(shown().requireView().findViewById<View>(R.id.imgAvatar_3).isActivated)
        assertFalse(shown().requireView().findViewById<View>(R.id.imgAvatar_1).isActivated)
        // no photo of its own yet: the photo slot is hidden
        assertEquals(View.GONE, shown().requireView().findViewById<View>(R.id.frame).visibility)
    }

    @Test
    fun aCameraPhotoBecomesTheLinesAvatarFile() {
        open("97455000002", "222222")
        click(R.id.cl_card_personal)
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shown().onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("data", photo))
        assertEquals(View.VISIBLE, shown().requireView().findViewById<View>(R.id.frame).visibility)
        click(R.id.btn_personal_save)

        assertEquals(6, LocalPreferencesRepositoryImpl.getInstance(app).retrieveSelectedAvatarOp("97455000002"))
        assertTrue(File(app.filesDir, "97455000002.jpg").length() > 0)
    }

    @Test
    fun leavingWithAnUnsavedAvatarAsksAndKeepsTheOldOne() {
        open("97455000002", "222222")
        click(R.id.cl_card_personal)
        click(R.id.imgAvatar_4)

        activity.onBackPressed()
        TestDevice.runFor(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shown() is PersonalSettingsFragment)
        // stay, then leave
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestDevice.runFor(300)
        assertTrue(shown() is PersonalSettingsFragment)
        click(R.id.btn_personal_back)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestDevice.runFor(500)

        assertTrue(shown() is SettingsMainFragment)
        assertEquals(0, LocalPreferencesRepositoryImpl.getInstance(app).retrieveSelectedAvatarOp("97455000002"))
    }

    @Test
    fun aLineWithoutCardsGetsTheNoCardsPage() {
        open("97455000001", "111111")
        BackendData.withoutPaymentMethods()
        click(R.id.cl_card_payments)
        TestDevice.runFor(1_000)
        assertTrue(shown() is EmptyPaymentCardsFragment)

        // back goes to the menu (the cards page it replaced is gone), cancel closes the settings
        click(R.id.btnEmptyPaymentCardBack)
        assertTrue(shown() is SettingsMainFragment)
        click(R.id.cl_card_payments)
        TestDevice.runFor(1_000)
        click(R.id.btnEmptyPaymentCardsCancel)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSavedCardIsListedSelectedAndDeleted() {
        open("97455000002", "222222")
        click(R.id.cl_card_payments)
        TestDevice.runFor(1_000)
        assertTrue(shown() is PaymentCardsFragment)
        assertEquals("**** **** **** 1111", cardRows()[0])
        val delete = shown().requireView().findViewById<Button>(R.id.btnSettingsPaymentCardsDelete)
        assertFalse(delete.isEnabled)

        val list = shown().requireView().findViewById<ListView>(R.id.lvSettingsPaymentCards)
        list.performItemClick(null, 0, 0)
        assertTrue(delete.isEnabled)
        click(R.id.btnSettingsPaymentCardsDelete)
        TestDevice.runFor(1_000)
        assertEquals("payment.overlay.done.title.save_card", viewModel().getShowFeedback().value!!.peekContent().title)
        assertEquals(0, savedTokens())

        // closing the overlay (a button without a link) reloads the list without the card, and opens nothing
        activity.findViewById<View>(R.id.btn_action1).performClick()
        TestDevice.runFor(1_500)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(shown() is PaymentCardsFragment)
        assertFalse(cardRows().contains("**** **** **** 1111"))
    }

    @Test
    fun aCardGoneMeanwhileIsRefusedAndATapAgainUnselects() {
        open("97455000002", "222222")
        click(R.id.cl_card_payments)
        TestDevice.runFor(1_000)
        val list = shown().requireView().findViewById<ListView>(R.id.lvSettingsPaymentCards)
        val delete = shown().requireView().findViewById<Button>(R.id.btnSettingsPaymentCardsDelete)

        list.performItemClick(null, 0, 0)
        list.performItemClick(null, 0, 0)
        assertFalse(delete.isEnabled)

        // the card is deleted from another device, then here
        runBlocking {
            PaymentCardsUseCase(PaymentCardRepositoryImpl.getInstance(AppNetworkClient.getClient())).deleteCreditCard("tok-2-4111", "1111")
        }
        list.performItemClick(null, 0, 0)
        click(R.id.btnSettingsPaymentCardsDelete)
        TestDevice.runFor(1_000)
        val feedback = viewModel().getShowFeedback().value!!.peekContent()
        assertEquals("payment.overlay.failure.title.delete_card", feedback.title)
        assertEquals("error.cardNotFound", feedback.subTitle)
    }
}
