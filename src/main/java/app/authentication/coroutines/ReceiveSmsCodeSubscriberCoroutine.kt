/*
 * Handles a preference-number response: ends loading, checks the number's digits, then asks to
 * confirm the notification number.
 */
package app.authentication.coroutines

import app.util.Event
import qa.vodafone.myvodafone.data.models.PreferenceNumberResponse

internal fun receiveSmsCodeSubscriber(viewModel: AuthenticationViewModel, result: PreferenceNumberResponse, msisdn: String) {
    viewModel.isLoading.value = Event(false)
    viewModel.checkPhoneNumberDigits(msisdn)
    // A null subscriber number becomes an empty string.
    viewModel.onNotificationNumberConfirmationRequest(result.subscriberNumber ?: "", msisdn)
}
