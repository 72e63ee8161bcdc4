package app.idm.register

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.common.steps.OtpKeyboardFragment
import app.idm.login2.IdmLoginTest
import app.network3.AppNetworkClient
import app.util.CryptoHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.home.HomeSession
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.GetLoginIdRequest
import qa.vodafone.myvodafone.data.models.LoginIdmRequest
import qa.vodafone.myvodafone.presentation.idm.register.IdmRegisterActivity
import stubs.backend.BackendData

@RunWith(RobolectricTestRunner::class)
class IdmRegisterTest {

    private lateinit var activity: IdmRegisterActivity

    @Before
    fun setUp() {
        TestDevice.setUp()
        TestDevice.withoutStrings()
        // the postpaid line, its IDM account gone: the IDM popup over its bill's download, "I don't have an account"
        BackendData.withoutIdmAccount("97455000002")
        val bill = IdmLoginTest.popupOverTheBill()
        IdmLoginTest.popup(bill).findViewById<View>(R.id.idmPopupRegisterButton).performClick()
        activity = Robolectric.buildActivity(IdmRegisterActivity::class.java, shadowOf(bill).nextStartedActivity).setup().get()
    }

    @After
    fun tearDown() = HomeSession.reset()

    private fun submitEmail(email: String) {
        activity.findViewById<EditText>(R.id.firstStepEmailEdit).setText(email)
        assertFalse(activity.findViewById<View>(R.id.firstStepSubmitButton).isEnabled)   // the terms not agreed to yet
        activity.findViewById<CheckBox>(R.id.firstStepAgreeCheckbox).performClick()
        activity.findViewById<View>(R.id.firstStepSubmitButton).performClick()
        TestDevice.runFor(3_000)
    }

    // the user opens the own keyboard from a code field and types the e-mail's code
    private fun typeCode(code: String) {
        activity.findViewById<View>(R.id.secondStepOtp1Text).performClick()
        TestDevice.runFor(200)
        val keyboard = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment) as OtpKeyboardFragment
        val keys = listOf(R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9)
        code.forEach { keyboard.requireView().findViewById<View>(keys[it - '0']).performClick() }
        TestDevice.runFor(3_000)
    }

    @Test
    fun aNewEmailGetsAnAccountInThreeSteps() {
        submitEmail("new@example.qa")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.secondStepOtpContainer).visibility)

        typeCode("112233")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.thirdStepCreatePasswordEditContainer).visibility)

        activity.findViewById<EditText>(R.id.thirdStepCreatePasswordEdit).setText("Doha2026x")
        activity.findViewById<EditText>(R.id.thirdStepConfirmPasswordEdit).setText("Doha2026x")
        assertTrue(activity.findViewById<View>(R.id.thirdStepCreateAccountButton).isEnabled)
        activity.findViewById<View>(R.id.thirdStepCreateAccountButton).performClick()
        TestDevice.runFor(3_000)

        val login = runBlocking {
            AppNetworkClient.getClient().loginIdmSync(LoginIdmRequest("new@example.qa", CryptoHelper.encryptPassword("Doha2026x"))).await()
        }
        assertTrue(login.isSuccessful)
    }

    @Test
    fun anEmailWithAnAccountLinksTheLineWithItsCodeInstead() {
        submitEmail("sara@example.qa")
        typeCode("246810")

        assertTrue(activity.isFinishing)
        val loginId = runBlocking { AppNetworkClient.getClient().getLoginIdSync(GetLoginIdRequest("97455000002")).await() }
        assertEquals("sara@example.qa", loginId.body()!!.loginUserName)
    }
}
