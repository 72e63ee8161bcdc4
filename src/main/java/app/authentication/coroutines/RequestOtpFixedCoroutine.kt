package app.authentication.coroutines

import app.util.Event
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType

/**
 * Ends loading after a fixed-line OTP request and starts OTP validation in FIXED mode.
 */
internal fun requestOtpFixed(viewModel: AuthenticationViewModel) {
    viewModel.isLoading.value = Event(false)
    viewModel.setupValidateOtp(OtpAuthenticationType.FIXED)
}
