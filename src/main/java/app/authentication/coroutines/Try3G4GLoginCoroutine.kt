package app.authentication.coroutines

import app.util.Event

/**
 * Only clears the loading flag and does nothing else.
 */
internal fun try3G4GLogin(viewModel: AuthenticationViewModel) {
    viewModel.isLoading.value = Event(false)
}
