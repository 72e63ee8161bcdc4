package app.idm.changepassword

import app.util.PasswordCheck
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The new password's strength rules (the refusals and the change itself: IdmRecoverPasswordActivityTest). */
@RunWith(RobolectricTestRunner::class)
class IdmChangePasswordTest {

    @Test
    fun strengthRules() {
        val viewModel = IdmChangePasswordViewModel(RuntimeEnvironment.getApplication())
        assertEquals(PasswordCheck.NO_PASSWORD, viewModel.validatePasswordStrength(""))
        assertEquals(PasswordCheck.TOO_EASY, viewModel.validatePasswordStrength("abcde"))
        // four equal characters in a row keep any password too easy
        assertEquals(PasswordCheck.TOO_EASY, viewModel.validatePasswordStrength("Abcccc12"))
        assertEquals(PasswordCheck.EASY, viewModel.validatePasswordStrength("abcdef"))
        assertEquals(PasswordCheck.MEDIUM, viewModel.validatePasswordStrength("abcDef"))
        assertEquals(PasswordCheck.GOOD, viewModel.validatePasswordStrength("abcDef1"))
    }
}
