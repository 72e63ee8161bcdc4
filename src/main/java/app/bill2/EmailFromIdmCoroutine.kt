package app.bill2

import app.mobile.selfcare.util.extensions.empty

/** Clears the saved e-mail of the current payment result. */
suspend fun emailFromIdmCoroutine(viewModel: BillViewModel) {
    viewModel.paymentResult.savedEmail = String.empty()
}
