package app.bill2

import app.core.strings.empty

/** Clears the saved e-mail of the current payment result. */
suspend fun emailFromIdmCoroutine(viewModel: BillViewModel) {
    // Only the e-mail is reset here; isIdmEmail keeps its current value.
    viewModel.paymentResult.savedEmail = String.empty()
}
