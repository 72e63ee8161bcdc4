package app.bill2

/** Stores the e-mail found in the pair on the payment result and marks it as an IDM e-mail. */
suspend fun emailFromIdmInnerCoroutine(viewModel: BillViewModel, emailRef: Pair<*, *>) {
    // Only the pair's first item is used; the cast throws unless it is a non-null String.
    viewModel.paymentResult.savedEmail = emailRef.first as String
    viewModel.paymentResult.isIdmEmail = true
}
