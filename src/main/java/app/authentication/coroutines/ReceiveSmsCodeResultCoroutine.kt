/*
 * Turns a failed SMS-code request into an error for the user, always tagged FIXED, then ends
 * loading.
 */
package app.authentication.coroutines

import app.core.strings.getValueOrKey
import app.domain.usecase.InvalidMsisdnLoginFailure
import app.domain.usecase.TooManyAttemptsLoginFailure
import app.domain.usecase.WrongOtpLoginFailure
import app.util.Event
import app.util.Failure
import qa.vodafone.myvodafone.domain.entity.OtpAuthenticationType

internal fun receiveSmsCodeResult(viewModel: AuthenticationViewModel, error: Failure) {
    // Too-many-attempts and unmatched failures go through generateOtpCodeError; wrong OTP, invalid
    // MSISDN and API failures post a message-and-type pair to generateOtpError. The API branch
    // posts its key as is, while the fallback resolves its key with getValueOrKey first.
    when (error) {
        is TooManyAttemptsLoginFailure -> viewModel.generateOtpCodeError(
            error.errorMessage,
            OtpAuthenticationType.FIXED
        )
        is WrongOtpLoginFailure -> viewModel.generateOtpError.postValue(
            Pair(error.errorMessage, OtpAuthenticationType.FIXED)
        )
        is InvalidMsisdnLoginFailure -> viewModel.generateOtpError.postValue(
            Pair(error.errorMessage, OtpAuthenticationType.FIXED)
        )
        is Failure.ApiFailure -> viewModel.generateOtpError.postValue(
            Pair("otp_login.error.network_not_available", OtpAuthenticationType.FIXED)
        )
        else -> {
            viewModel.generateOtpCodeError(
                getValueOrKey(viewModel.resources,"general.error_info"),
                OtpAuthenticationType.FIXED
            )
        }
    }
    // Runs after whichever branch matched, so loading ends for every failure type.
    viewModel.isLoading.value = Event(false)
}
