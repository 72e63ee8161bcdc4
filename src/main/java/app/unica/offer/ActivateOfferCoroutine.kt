/*
 * Drives acceptance of the view model's current offer on a scope supplied by the caller. It
 * launches a job that turns the loading flag on, asks the use case to accept the offer, and then
 * launches a failure job or a success job from the result's fold. Each block first makes an
 * AspectJ join point, and on any throwable it reports that join point through ErrorReporter and
 * rethrows.
 */
package app.unica.offer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ActivateOfferCoroutine(private val viewModel: UnicaOfferViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val joinPoint = Factory.makeJP(invokeSuspendPart, this, this, Unit)
        try {
            scope.launch {
                // Inside launch, this is the launched coroutine's scope rather than this object.
                // Because the loading flag is set in that separate job, it can run after the
                // accept call below has begun, depending on the scope's dispatcher.
                val loadingJoinPoint = Factory.makeJP(loadingInvokeSuspendPart, this, this, Unit)
                try {
                    viewModel.onLoading.value = true
                } catch (e: Throwable) {
                    ErrorReporter.aspectOf().reportError(loadingJoinPoint, e)
                    throw e
                }
            }
            // This suspends until the use case answers for the current offer's paramsId, and its
            // result is folded into a failure lambda and a success lambda.
            val result = viewModel.unicaOffersUseCase.acceptUnicaOffer(viewModel.currentUnicaOffer.paramsId)
            // Either branch starts its own job on the same scope
            result.fold({ failure ->
                val failureJoinPoint = Factory.makeJP(failureInvokePart, this, this, failure)
                try {
                    // These catches cover only starting the job, because launch returns at once
                    // and an error inside the job body surfaces through the scope instead.
                    scope.launch(block = ActivateOfferFailureJob(this, failure))
                } catch (e: Throwable) {
                    ErrorReporter.aspectOf().reportError(failureJoinPoint, e)
                    throw e
                }
            }, { unit ->
                val successJoinPoint = Factory.makeJP(successInvokePart, this, this, unit)
                try {
                    scope.launch(block = ActivateOfferSuccessJob(this))
                } catch (e: Throwable) {
                    ErrorReporter.aspectOf().reportError(successJoinPoint, e)
                    throw e
                }
            })
        } catch (e: Throwable) {
            // Errors rethrown from the branch catches also arrive here, so they are reported a
            // second time, this time with the outer join point.
            ErrorReporter.aspectOf().reportError(joinPoint, e)
            throw e
        }
    }

    companion object {
        private val invokeSuspendPart: JoinPoint.StaticPart
        private val loadingInvokeSuspendPart: JoinPoint.StaticPart
        private val failureInvokePart: JoinPoint.StaticPart
        private val successInvokePart: JoinPoint.StaticPart

        /**
         * The static parts are created once when the class loads and are shared by every
         * invocation.
         */
        init {
            val factory = Factory("UnicaOfferViewModel.kt", ActivateOfferCoroutine::class.java)
            invokeSuspendPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invokeSuspend", "qa.vodafone.myvodafone.presentation.unica.UnicaOfferViewModel\$onActivateUnicaOfferClick\$1", "java.lang.Object", "\$result", "", "java.lang.Object"), 0)
            loadingInvokeSuspendPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invokeSuspend", "qa.vodafone.myvodafone.presentation.unica.UnicaOfferViewModel\$onActivateUnicaOfferClick\$1\$1", "java.lang.Object", "\$result", "", "java.lang.Object"), 0)
            failureInvokePart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.unica.UnicaOfferViewModel\$onActivateUnicaOfferClick\$1\$2", "qa.vodafone.myvodafone.util.Failure", "failure", "", "java.lang.Object"), 0)
            successInvokePart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.unica.UnicaOfferViewModel\$onActivateUnicaOfferClick\$1\$3", "kotlin.Unit", "it", "", "java.lang.Object"), 0)
        }
    }
}
