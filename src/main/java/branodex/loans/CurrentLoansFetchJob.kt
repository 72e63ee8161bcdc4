/*
 * Starts a current-loan fetch for the view model and routes the result to one of two handlers.
 * CurrentLoansFetchJob marks LOADING_LOAN true, publishes the loading map, calls fetchCurrentLoan
 * on the use case, and passes a failure handler and a success handler to the result's handle. Both
 * handlers capture the job's scope, and each launches a new coroutine there: the success handler
 * runs CurrentLoanUpdateJob with the response, and the failure handler runs LoadingResetJob. Each
 * method wraps its body so that a thrown error is reported with that method's join point and then
 * rethrown.
 */
package branodex.loans

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import app.util.Event
import app.util.Failure
import qa.vodafone.myvodafone.data.models.CurrentLoanResponse
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import app.core.ErrorReporter

class CurrentLoansFetchJob(
    val outer: BranoDexViewModel
) {
    /**
     * Null until create assigns it. invokeSuspend dereferences it with !!, so a job built only
     * through the constructor throws NullPointerException there.
     */
    private var scope: CoroutineScope? = null

    suspend fun invokeSuspend(result: Any?) {
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // Set and published before the fetch, so the loading state is visible while the call
            // runs; the jobs of both handlers set it back to false.
            outer.loadingMap["LOADING_LOAN"] = true
            outer._loading.value = Event(outer.loadingMap)
            val loanResult = outer.branoDexUseCase.fetchCurrentLoan()
            // The failure handler goes first and the success handler second. Both receive this
            // scope and this job, which is how their launched jobs reach the view model through
            // fetch.outer.
            loanResult.handle(
                LoansFailureHandler(this.scope!!, this),
                LoansSuccessHandler(this.scope!!, this)
            )
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    fun create(value: Any?, completion: Continuation<*>): CurrentLoansFetchJob {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val job = CurrentLoansFetchJob(outer)
            // A value that is not a CoroutineScope throws ClassCastException here; the catch
            // reports it and rethrows it.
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
            // invokeSuspend must run on the copy returned by create, because only that copy has
            // its scope set for the handlers.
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
         * Built once per class load; the file name and this class label every join point made from
         * these static parts.
         */
        init {
            val factory = Factory("BranoDexViewModel.kt", CurrentLoansFetchJob::class.java)
            invokeSuspendJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invokeSuspend",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1",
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
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1",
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
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1",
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

/**
 * Success callback for the fetch result. It keeps the fetch job so that the launched
 * CurrentLoanUpdateJob can reach the view model as fetch.outer.
 */
class LoansSuccessHandler(
    private val scope: CoroutineScope,
    val fetch: CurrentLoansFetchJob
) : (CurrentLoanResponse) -> Any? {
    override fun invoke(response: CurrentLoanResponse): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, response)
        try {
            // Returns the Job from launch without waiting, so the state update runs later in the
            // captured scope. invokeSuspend is called directly, bypassing create and invoke.
            return scope.launch {
                CurrentLoanUpdateJob(this@LoansSuccessHandler, response).invokeSuspend(Unit)
            }
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    companion object {
        private val invokeJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("BranoDexViewModel.kt", LoansSuccessHandler::class.java)
            invokeJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invoke",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1\$1",
                        "qa.vodafone.myvodafone.data.models.CurrentLoanResponse",
                        "it",
                        "", "java.lang.Object"
                    ),
                    0
                )
        }
    }
}

/**
 * Failure callback. The reset it launches is the same for every Failure value; the value only goes
 * into the join point.
 */
class LoansFailureHandler(
    private val scope: CoroutineScope,
    val fetch: CurrentLoansFetchJob
) : (Failure) -> Any? {
    override fun invoke(failure: Failure): Any? {
        val joinPoint = Factory.makeJP(
            invokeJoinPoint, this, this, failure
        )
        try {
            // Launches LoadingResetJob in the captured scope and returns its Job at once.
            return scope.launch { LoadingResetJob(this@LoansFailureHandler).invokeSuspend(Unit) }
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    companion object {
        private val invokeJoinPoint: JoinPoint.StaticPart

        init {
            // Prepared once so that each invoke call only attaches the runtime arguments to this
            // static descriptor.
            val factory = Factory("BranoDexViewModel.kt", LoansFailureHandler::class.java)
            invokeJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invoke",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getCurrentLoans\$1\$2",
                        "qa.vodafone.myvodafone.util.Failure",
                        "it",
                        "", "java.lang.Object"
                    ),
                    0
                )
        }
    }
}
