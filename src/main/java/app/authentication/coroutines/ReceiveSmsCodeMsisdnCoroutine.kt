/*
 * Completes a successful SMS-code request by MSISDN: ends loading, checks the number's digits,
 * then starts OTP validation in MSISDN mode.
 */
package app.authentication.coroutines

import app.util.Event
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType

internal fun receiveSmsCodeMsisdn(viewModel: AuthenticationViewModel, msisdn: String) {
    viewModel.isLoading.value = Event(false)
    viewModel.checkPhoneNumberDigits(msisdn)
    viewModel.setupValidateOtp(OtpAuthenticationType.MSISDN)
}
