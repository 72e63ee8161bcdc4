/*
 * Reports an accept success to the outer view model, then clears its loading flag directly.
 */
package app.unica.offer

class DeactivateUnicaOfferJob(
    private val outerContext: ActivateOfferSuccessHandler
) {
    fun run(param: Any) {
        val viewModel = outerContext.outer.viewModel
        viewModel.processAcceptSuccess()
        viewModel.onLoading.value = false
    }
}
