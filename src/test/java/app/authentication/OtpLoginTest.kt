package app.authentication

import android.view.View
import app.authentication.otp.ValidateOTPFragment
import app.common.steps.OtpKeyboardFragment
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.ResourcesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.ResourcesUserCase
import app.domain.usecase.TooManyAttemptsLoginFailure
import app.domain.usecase.WrongOtpLoginFailure
import app.network3.AppNetworkClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import qa.vodafone.myvodafone.R
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.presentation.authentication.AuthenticationActivity
import qa.vodafone.myvodafone.presentation.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class OtpLoginTest {

    private lateinit var activity: AuthenticationActivity

    @Before
    fun setUp() {
        val app = TestDevice.setUp()
        // the splash has read the stored resources (strings, Tobi images) before any login
        ResourcesUserCase(app, ResourcesRepositoryImpl.getInstance(AppNetworkClient.getClient()),
            LocalPreferencesRepositoryImpl.getInstance(app)).processStoredApplicationResources()
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
        activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
    }

    // the user opens the own keyboard from a pin field and types the code on it
    private fun typeCode(code: String) {
        activity.findViewById<View>(R.id.et_login_pin_1).performClick()
        TestDevice.runFor(200)
        val keyboard = activity.supportFragmentManager.findFragmentById(R.id.feedback_fragment)
        assertTrue(keyboard is OtpKeyboardFragment)
        val keys = listOf(R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9)
        code.forEach { keyboard!!.requireView().findViewById<View>(keys[it - '0']).performClick() }
        TestDevice.runFor(5_000)
    }

    @Test
    fun theSmsCodeLogsTheLineInAndGoesHome() {
        activity.viewModel.requestOtp("97455000001")
        TestDevice.runFor(5_000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.authentication_container) is ValidateOTPFragment)

        typeCode("111111")

        val user = SessionRepositoryImpl.getInstance().getUserInfo().value!!
        assertEquals("97455000001", user.msisdn)
        assertEquals(UserType.PREPAID, user.userType)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFixedLineConfirmsItsNotificationNumberThenLogsIn() {
        activity.viewModel.requestFixedOtp("44000005")
        TestDevice.runFor(5_000)
        val (notificationNumber, line) = activity.viewModel.notificationNumberConfirmation.value!!.peekContent()
        assertEquals("44000005", line)
        assertTrue(notificationNumber.isNotEmpty())

        activity.viewModel.onNotificationNumberConfirmed()
        TestDevice.runFor(5_000)
        assertEquals(OtpAuthenticationType.FIXED, activity.viewModel.otpType)
        typeCode("555555")

        assertEquals(UserType.FIXED, SessionRepositoryImpl.getInstance().getUserInfo().value!!.userType)
    }

    @Test
    fun wrongCodesAreRefusedAndTheThirdEndsTheCode() {
        activity.viewModel.requestOtp("97455000002")
        TestDevice.runFor(5_000)

        typeCode("111111")
        assertTrue(activity.viewModel.otpValidationError.value!!.peekContent() is WrongOtpLoginFailure)
        assertNull(SessionRepositoryImpl.getInstance().getUserInfo().value)
        assertNull(shadowOf(activity).nextStartedActivity)

        typeCode("123456")
        typeCode("654321")
        assertTrue(activity.viewModel.otpValidationError.value!!.peekContent() is TooManyAttemptsLoginFailure)
        // the right code no longer counts: a new one must be asked for
        typeCode("222222")
        assertNull(SessionRepositoryImpl.getInstance().getUserInfo().value)
    }

    @Test
    fun anUnknownNumberGetsNoCode() {
        activity.viewModel.requestOtp("97455099999")
        TestDevice.runFor(5_000)

        assertEquals(Pair("error.invalidMSISDN", OtpAuthenticationType.MSISDN), activity.viewModel.generateOtpError.value)
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.authentication_container))
    }

    @Test
    fun overMobileDataTheNetworkLogsTheSimLineIn() {
        activity.viewModel.try3G4GLogin()
        TestDevice.runFor(5_000)

        assertEquals("97455000001", SessionRepositoryImpl.getInstance().getUserInfo().value!!.msisdn)
    }
}
