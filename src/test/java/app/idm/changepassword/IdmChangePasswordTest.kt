package app.idm.changepassword

import app.network3.AppNetworkClient
import app.util.CryptoHelper
import app.util.PasswordCheck
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.data.models.LoginIdmRequest

@RunWith(RobolectricTestRunner::class)
class IdmChangePasswordTest {

    private lateinit var viewModel: IdmChangePasswordViewModel

    @Before
    fun setUp() {
        val app = TestDevice.setUp()
        TestDevice.withoutStrings() // messages show their keys
        viewModel = IdmChangePasswordViewModel(app)
        // the recovery hands over who the user is
        viewModel.setNumber("97455000002")
        viewModel.setEmail("sara@example.qa")
        viewModel.setUniqueUserKey("UK-1001")
    }

    private fun idmLogin(password: String) = runBlocking {
        AppNetworkClient.getClient().loginIdmSync(LoginIdmRequest("sara@example.qa", CryptoHelper.encryptPassword(password))).await()
    }

    private fun save(password: String, confirmation: String = password) {
        viewModel.onPasswordChange(password)
        viewModel.onConfirmPasswordChange(confirmation)
        TestDevice.runFor(100)
        viewModel.onSaveClick()
        TestDevice.runFor(5_000)
    }

    @Test
    fun aGoodNewPasswordReplacesTheOldOne() {
        save("Doha2026x")

        assertNotNull(viewModel.changePasswordSuccess.value)
        assertTrue(idmLogin("Doha2026x").isSuccessful)
        assertFalse(idmLogin("Sara#2025").isSuccessful)
    }

    @Test
    fun strengthRules() {
        assertEquals(PasswordCheck.NO_PASSWORD, viewModel.validatePasswordStrength(""))
        assertEquals(PasswordCheck.TOO_EASY, viewModel.validatePasswordStrength("abcde"))
        // four equal characters in a row keep any password too easy
        assertEquals(PasswordCheck.TOO_EASY, viewModel.validatePasswordStrength("Abcccc12"))
        assertEquals(PasswordCheck.EASY, viewModel.validatePasswordStrength("abcdef"))
        assertEquals(PasswordCheck.MEDIUM, viewModel.validatePasswordStrength("abcDef"))
        assertEquals(PasswordCheck.GOOD, viewModel.validatePasswordStrength("abcDef1"))
    }

    @Test
    fun refusedBeforeTheServer() {
        save("Doha2026x", "Doha2026y")
        assertEquals("idm.different_confirm_password", viewModel.onFeedBack.value!!.peekContent().subTitle)

        save("abcdef")
        assertEquals("error.passwordRequirementNotMet", viewModel.onFeedBack.value!!.peekContent().subTitle)
        save("abcdef")
        save("abcdef")
        // from the third weak try on, the tip
        assertEquals("idm.password_tip.message", viewModel.onFeedBack.value!!.peekContent().subTitle)
        assertNull(viewModel.changePasswordSuccess.value)
        assertTrue(idmLogin("Sara#2025").isSuccessful)
    }

    @Test
    fun theServerRefusesAnotherUsersKey() {
        viewModel.setUniqueUserKey("UK-1002")
        save("Doha2026x")

        assertNull(viewModel.changePasswordSuccess.value)
        assertEquals("general.error_info", viewModel.onFeedBack.value!!.peekContent().subTitle)
        assertTrue(idmLogin("Sara#2025").isSuccessful)
    }
}
