/*
 * Fetches a coupon for one benefit and publishes it through the view model. The loading flag is
 * switched on first. An async child stores the coupon or, on failure, clears it and shows an error
 * chosen by failure type. A second child waits for that request before switching loading off.
 */
package app.pelvalio

import app.domain.usecase.AuthFailure
import app.domain.usecase.ServiceFailure
import app.core.strings.empty
import app.core.strings.getValueOrKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import qa.vodafone.myvodafone.presentation.pelvalio.PelvaLioViewModel

class CouponLaunchCoroutine(
        private val viewModel: PelvaLioViewModel,
        private val benefitId: String,
        private val benefitCode: String
) : suspend CoroutineScope.() -> Unit {

    /**
     * Runs in the given scope and only starts the two children, returning without waiting for
     * either.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true, "BENEFITS_COUPON_LOADING")
        val deferredResult = scope.async {
            // On failure, couponValue is cleared first, so it cannot still hold a coupon from an
            // earlier call while the error is shown.
            viewModel.getPelvaLioUseCase.getBenefitCoupon(benefitId, benefitCode).fold({ failure ->
                viewModel.couponValue.value = null
                val message = when (failure) {
                    is ServiceFailure -> viewModel.stringRes.getValueOrKey("error.paymentVoucher.partnerIsNotAvailable")
                    is AuthFailure -> viewModel.stringRes.getValueOrKey("error.paymentVoucher.couponIsNotAvailable")
                    else -> viewModel.stringRes.getValueOrKey("general.error_info")
                }
                viewModel.showErrorMessage(message, "FEEDBACK_ERROR_COUPON")
            }, { coupon ->
                viewModel.couponValue.value = coupon
                String.empty()
                this
            })
        }
        // Loading ends only once the coupon request has completed
        scope.launch {
            deferredResult.await()
            viewModel.setLoading(false, "BENEFITS_COUPON_LOADING")
        }
    }
}
