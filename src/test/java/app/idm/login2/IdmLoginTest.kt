package app.idm.login2

import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.IdmLoginFailure
import app.network3.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.SegmentType
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

@RunWith(RobolectricTestRunner::class)
class IdmLoginTest {

    private lateinit var app: MyVodafoneApp

    @Before
    fun setUp() {
        app = TestDevice.setUp()
        TestDevice.withoutStrings() // messages show their keys
        SessionManager.updateSessionToken("")
        val prefs = LocalPreferencesRepositoryImpl.getInstance(app)
        prefs.deleteIdmPassword("sara@example.qa")
        prefs.storeBiometricsEnabled(false)
        lineLoggedIn("97455000002")
    }

    @After
    fun tearDown() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
    }

    private fun lineLoggedIn(msisdn: String) {
        SessionRepositoryImpl.getInstance().setUserInfo(User(msisdn, "Red", "Red", UserType.POSTPAID, true,
            SegmentType.CONSUMER, primary = true, eligibleMenuItems = null, oneTimeToken = null, encryptedMsisdn = null,
            encryptedShortMsisdn = null, planPrice = null, planImageUrl = null))
    }

    private fun loginId(viewModel: IdmLoginViewModel): String? {
        viewModel.onGetLoginId()
        TestDevice.runFor(5_000)
        return viewModel.loginIdValid.value?.peekContent()
    }

    private fun login(viewModel: IdmLoginViewModel, password: String) {
        viewModel.onEmailChange("sara@example.qa")
        viewModel.onPasswordChange(password)
        assertEquals(true, viewModel.enableLoginButton.value)
        viewModel.onLoginClick()
        TestDevice.runFor(5_000)
    }

    @Test
    fun theLinesUserLogsInWithEmailAndPassword() {
        val viewModel = IdmLoginViewModel(app)
        assertEquals("sara@example.qa", loginId(viewModel))
        assertEquals("UK-1001", viewModel.uniqueUserKey)
        // nothing stored for this user: remember-me starts off
        assertFalse(viewModel.rememberMeEnabled.value!!.peekContent())
        // (remember-me on would keep the password in the Android Keystore, which Robolectric's device lacks)
        viewModel.onRememberMeChange(false)

        login(viewModel, "Sara#2025")

        assertNotNull(viewModel.loginSuccessful.value)
        assertTrue(SessionManager.getSessionToken().isNotEmpty())
    }

    @Test
    fun aWrongPasswordFailsAndForgetsTheStoredOne() {
        LocalPreferencesRepositoryImpl.getInstance(app).storeIdmPassword("sara@example.qa", "stored")
        val viewModel = IdmLoginViewModel(app)
        login(viewModel, "sara#2025")

        assertNull(viewModel.loginSuccessful.value)
        assertEquals("", SessionManager.getSessionToken())
        assertEquals("general.error_info", viewModel.loginFailed.value!!.peekContent())
        assertNull(LocalPreferencesRepositoryImpl.getInstance(app).retrieveIdmPassword("sara@example.qa"))
    }

    @Test
    fun emailAndPasswordAreNeededToLogIn() {
        val viewModel = IdmLoginViewModel(app)
        viewModel.onEmailChange("sara@example")
        viewModel.onPasswordChange("Sara#2025")
        assertEquals(false, viewModel.enableLoginButton.value)
        viewModel.onEmailChange("sara@example.qa")
        viewModel.onPasswordChange("")
        assertEquals(false, viewModel.enableLoginButton.value)
    }

    @Test
    fun aLineWithoutIdmUserGetsNoLoginId() {
        lineLoggedIn("97455000001")
        val viewModel = IdmLoginViewModel(app)

        assertNull(loginId(viewModel))
        assertTrue(viewModel.loginIdError.value!!.peekContent() is IdmLoginFailure)
        assertEquals("general.error_info", viewModel.onFeedBack.value!!.peekContent().subTitle)
    }
}
