package app.idm.recoverpassword

import app.data.repository.SessionRepositoryImpl
import app.domain.usecase.IdmLoginFailure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qa.vodafone.myvodafone.TestDevice
import qa.vodafone.myvodafone.domain.entity.SegmentType
import qa.vodafone.myvodafone.domain.entity.User
import qa.vodafone.myvodafone.domain.entity.UserType

@RunWith(RobolectricTestRunner::class)
class IdmRecoverPasswordTest {

    private lateinit var viewModel: IdmRecoverPasswordViewModel

    @Before
    fun setUp() {
        val app = TestDevice.setUp()
 TestDevice.withoutStrings() // messages show their keys
        SessionRepositoryImpl.getInstance().setUserInfo(User("97455000002", "Red", "Red", UserType.POSTPAID, true,
            SegmentType.CONSUMER, primary = true, eligibleMenuItems = null, oneTimeToken = null, encryptedMsisdn = null,
            encryptedShortMsisdn = null, planPrice = null, planImageUrl = null))
        // IdmRecoverPasswordActivity hands over the e-mail and user key of its intent
        viewModel = IdmRecoverPasswordViewModel(app)
        viewModel.setEmail("sara@example.qa")
        viewModel.setUserKey("UK-1001")
    }

    @After
    fun tearDown() {
        SessionRepositoryImpl.getInstance().getUserInfo().value = null
    }

    private fun typeCode(code: String) {
        viewModel.showOtpKeyboard()
        code.forEach { viewModel.onOtpChange(false, it.toString()) }
        TestDevice.runFor(5_000)
    }

    @Test
    fun theSmsCodeOfTheLineLetsTheUserOnToANewPassword() {
        viewModel.onSmsClick()
        TestDevice.runFor(5_000)
        assertEquals("MOBILE", viewModel.getGenerateOtpSuccess().value!!.peekContent())

        typeCode("222222")

        assertNotNull(viewModel.getOtpValidation().value)
        assertEquals(false, viewModel.getKeyboardState().value!!.peekContent())
    }

    @Test
    fun aWrongEmailCodeIsRefused() {
        viewModel.onEmailClick()
        TestDevice.runFor(5_000)
        assertEquals("EMAIL", viewModel.getGenerateOtpSuccess().value!!.peekContent())

        typeCode("222222")

        assertNull(viewModel.getOtpValidation().value)
        assertTrue(viewModel.getOtpValidationError().value!!.peekContent() is IdmLoginFailure)
        assertEquals("general.error_info", viewModel.getOnFeedBack().value!!.peekContent().subTitle)
    }

    @Test
    fun theChoicesShowMaskedValues() {
        assertEquals("+974******02", viewModel.hideMiddleCharsFromMsisdn("55000002"))
        assertEquals("****@**ample.qa", viewModel.getEmailMasked())
    }
}
