/*
 * Applies a successful current-loan response to the view model's state: the loan amount, the
 * signed-in msisdn, whether the loan section shows, and the LOADING_LOAN flag, after which it
 * publishes the loading map. It reaches that state through the chain outer.fetch.outer, which runs
 * from the success handler to the fetch job to the view model. invoke builds a copy through
 * create, which stores the coroutine scope, then runs invokeSuspend on that copy. Each of the
 * three methods reports a thrown error against its own join point and rethrows it.
 */
package branodex.loans

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.util.Event
import qa.vodafone.myvodafone.data.models.CurrentLoanResponse
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import app.core.ErrorReporter

class CurrentLoanUpdateJob(
    private val outer: LoansSuccessHandler,
    private val loanResponse: CurrentLoanResponse
) {
    private var scope: CoroutineScope? = null

    suspend fun invokeSuspend(result: Any?) {
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            outer.fetch.outer._currentLoan.value = loanResponse.loanAmount
            // Falls back to an empty string when the session holds no user info.
            outer.fetch.outer._msisdn.value = outer.fetch.outer.sessionUseCase.userInfo.value?.msisdn ?: ""
            // The section is visible only for a positive amount: 150 gives true, while 0 or a
            // negative amount gives false.
            outer.fetch.outer._currentLoanVisibility.value = loanResponse.loanAmount > 0
            // Cleared before the Event is built below, so observers of _loading see this loan load
            // as finished.
            outer.fetch.outer.loadingMap["LOADING_LOAN"] = false

            outer.fetch.outer._loading.value = Event(outer.fetch.outer.loadingMap)
        } catch (t: Throwable) {
            // Reports the error with this method's join point, then rethrows it so the failure
            // still reaches the coroutine that launched this work.
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    fun create(value: Any?, completion: Continuation<*>): CurrentLoanUpdateJob {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val job = CurrentLoanUpdateJob(outer, loanResponse)
            // Throws ClassCastException when value is not a CoroutineScope; the catch reports that
            // error and rethrows it.
            job.scope = value as CoroutineScope
            return job
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    suspend fun invoke(value: Any?, completion: Continuation<*>): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, value, completion)
        try {
            // Runs on the fresh copy returned by create, not on this instance, so this object's
            // own scope is never changed.
            return create(value, completion).invokeSuspend(Unit)
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    companion object {
        private val invokeSuspendJoinPoint: JoinPoint.StaticPart
        private val createJoinPoint: JoinPoint.StaticPart
        private val invokeJoinPoint: JoinPoint.StaticPart

        /**
         * Runs once, when the companion is initialized, so every makeJP call above reuses these
         * static descriptors instead of building a signature on each call.
         */
        init {
            val factory = Factory("BranoDexViewModel.kt", CurrentLoanUpdateJob::class.java)
            invokeSuspendJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invokeSuspend",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1\$1\$1",
                        "java.lang.Object",
                        "\$result",
                        "",
                        "java.lang.Object"
                    ),
                    0
                )
            createJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "create",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1\$1\$1",
                        "java.lang.Object:kotlin.coroutines.Continuation",
                        "value:completion",
                        "",
                        "kotlin.coroutines.Continuation"
                    ),
                    0
                )
            invokeJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invoke",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1\$1\$1",
                        "java.lang.Object:java.lang.Object",
                        "arg0:arg1",
                        "",
                        "java.lang.Object"
                    ),
                    0
                )
        }
    }
}
