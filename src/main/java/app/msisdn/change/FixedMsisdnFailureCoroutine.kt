/*
 * Closes the change screen by posting a one-shot Event to closeChangeFragment.
 */
package app.msisdn.change

import app.util.Event

suspend fun fixedMsisdnFailureCoroutine(viewModel: MsisdnChangeViewModel) {
    viewModel.closeChangeFragment.value = Event(Unit)
}
