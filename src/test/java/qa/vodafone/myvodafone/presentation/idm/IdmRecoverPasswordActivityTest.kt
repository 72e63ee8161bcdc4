package qa.vodafone.myvodafone.presentation.idm

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.feedback.FeedBackOverlayFragment
import app.idm.login2.IdmLoginTest
import app.common.steps.OtpKeyboardFragment
import app.network3.AppNetworkClient
import app.util.CryptoHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.LoginIdmRequest
import qa.vodafone.myvodafone.presentation.home.HomeActivity
import qa.vodafone.myvodafone.presentation.idm.changepassword.IdmChangePasswordActivity
import qa.vodafone.myvodafone.presentation.idm.recoverpassword.IdmRecoverPasswordActivity
import qa.vodafone.myvodafone.presentation.idm.recoverpassword.RecoverPasswordCodeFragment

@RunWith(RobolectricTestRunner::class)
class IdmRecoverPasswordActivityTest {

    @After
    fun tearDown() = HomeSession.reset()

    // the IDM login's "forgot password" (the login the bill download's IDM popup opens) hands over the user's e-mail and key
    private fun start(): IdmRecoverPasswordActivity {
        TestDevice.setUp()
        val login = IdmLoginTest.loginScreen(IdmLoginTest.popupOverTheBill())
        TestDevice.withoutStrings()
        login.findViewById<View>(R.id.idmLoginForgotPassword).performClick()
        return Robolectric.buildActivity(IdmRecoverPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun typeCode(activity: IdmRecoverPasswordActivity, code: String) {
        activity.findViewById<View>(R.id.recoverPin1).performClick()
        TestDevice.runFor(200)
        val keyboard = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as OtpKeyboardFragment
        val keys = listOf(R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2)
        code.forEach { keyboard.requireView().findViewById<View>(keys[it - '0']).performClick() }
        TestDevice.runFor(3_000)
    }

    @Test
    fun theSmsCodeLeadsToANewPasswordThatLogsIn() {
        val activity = start()

        activity.findViewById<View>(R.id.recoverSmsOption).performClick()
        TestDevice.runFor(3_000)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("IdmOTP") is RecoverPasswordCodeFragment)
        typeCode(activity, "222222")

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IdmChangePasswordActivity::class.java.name, next.component!!.className)
        val change = Robolectric.buildActivity(IdmChangePasswordActivity::class.java, next).setup().get()
        fun save(password: String, confirmation: String = password) {
            change.findViewById<EditText>(R.id.changePasswordEdit).setText(password)
            change.findViewById<EditText>(R.id.changePasswordConfirmEdit).setText(confirmation)
            TestDevice.runFor(200)
            change.findViewById<View>(R.id.changePasswordSaveButton).performClick()
            TestDevice.runFor(3_000)
        }
        fun refusal() = (change.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as FeedBackOverlayFragment)
            .requireView().findViewById<TextView>(R.id.lbl_subtitle).text.toString()
        // refused before the server: a confirmation that differs, a weak password (four equal characters in a row make
        // any password weak; from the third weak try on, the tip); upper and lower case letters are enough
        save("Doha2026x", "Doha2026y")
        assertEquals("idm.different_confirm_password", refusal())
        save("abcdef")
        assertEquals("error.passwordRequirementNotMet", refusal())
        save("Abcccc12")
        save("abcdef")
        assertEquals("idm.password_tip.message", refusal())
        save("DohaQatar")

        assertEquals(HomeActivity::class.java.name, shadowOf(change).nextStartedActivity.component!!.className)
        val login = runBlocking {
            AppNetworkClient.getClient().loginIdmSync(LoginIdmRequest("sara@example.qa", CryptoHelper.encryptPassword("DohaQatar"))).await()
        }
        assertTrue(login.isSuccessful)
    }

    @Test
    fun aWrongEmailCodeIsRefusedOnTheScreen() {
        val activity = start()
        assertEquals("****@**ample.qa", activity.findViewById<TextView>(R.id.recoverEmailValue).text.toString())

        activity.findViewById<View>(R.id.recoverEmailOption).performClick()
        TestDevice.runFor(3_000)
        typeCode(activity, "222222")

        val overlay = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as FeedBackOverlayFragment
        assertEquals("general.error_info", overlay.requireView().findViewById<TextView>(R.id.lbl_subtitle).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
