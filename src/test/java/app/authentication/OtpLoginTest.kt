package app.authentication

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import app.authentication.otp.ValidateOTPFragment
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.ResourcesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.ResourcesUserCase
import app.domain.usecase.SharedPreferencesUseCase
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
import presentation.home.HomeSession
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
        TestDevice.logOut()
        activity = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        HomeSession.reset()
        TestDevice.logOut()
    }

    private fun typeCode(code: String) = TestDevice.typeCode(activity, code)

    private fun overlayTitle() = activity.findViewById<TextView>(R.id.lbl_title).text.toString()

    @Test
    fun theSmsCodeLogsTheLineInAndHomeKeepsIt() {
        SharedPreferencesUseCase(LocalPreferencesRepositoryImpl.getInstance(activity.application)).updateFirstRun()
        activity.viewModel.requestOtp("97455000003")
        TestDevice.runFor(5_000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.authentication_container) is ValidateOTPFragment)

        typeCode("333333")

        val session = SessionRepositoryImpl.getInstance()
        assertEquals("97455000003", session.getUserInfo().value!!.msisdn)
        assertEquals(UserType.POSTPAID, session.getUserInfo().value!!.userType)
        // home, started by the login (not a first run): once the permissions are answered it loads the line's dashboard
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        TestDevice.runFor(10_000)
        val asked = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        TestDevice.runFor(10_000)

        assertEquals("97455000003", session.getUserInfo().value!!.msisdn)
        assertEquals("plan.business.500", home.findViewById<TextView>(R.id.home_plan_name).text.toString())
    }

    @Test
    fun aFixedLineConfirmsItsNotificationNumberThenLogsIn() {
        activity.viewModel.requestFixedOtp("44000005")
        TestDevice.runFor(5_000)
        // the number the code goes to, confirmed on its overlay
        assertEquals("97455000002", activity.findViewById<TextView>(R.id.lbl_subtitle).text.toString())
        activity.findViewById<View>(R.id.btn_action1).performClick()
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
        assertEquals("error.otp.invalid", overlayTitle())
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
}
