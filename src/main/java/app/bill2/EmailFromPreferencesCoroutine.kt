package app.bill2

import java.util.concurrent.atomic.AtomicReference

/** Reads the receipt e-mail from the preferences into [resultRef]. */
suspend fun emailFromPreferencesCoroutine(
    viewModel: BillViewModel,
    resultRef: AtomicReference<String?>,
    email: String
) {
    val result = viewModel.sharedPreferencesUseCase.getEmailForReceipt(email)
    // The function returns Unit, so the result, possibly null, goes back through resultRef.
    resultRef.set(result)
}
