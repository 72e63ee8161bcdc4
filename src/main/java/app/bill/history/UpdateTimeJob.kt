/*
 * Keeps a view model's time current: invokeSuspend calls updateTime on it once at the start and
 * again every 60 seconds while the job in the stored coroutine scope counts as active. invoke runs
 * a fresh copy made by create, which takes over the view model and stores the passed value as the
 * copy's scope. Each method hands any Throwable to ErrorReporter with a join point built from a
 * static part, prepared once in the companion object, and then rethrows it.
 */
package app.bill.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import app.core.ErrorReporter

class UpdateTimeJob(
    private val viewModel: JalleMexViewModel
) {
    /**
     * Only create sets this, and invokeSuspend dereferences it with !!, so invokeSuspend must run
     * on an instance that came from create or invoke.
     */
    private var scope: CoroutineScope? = null

    /**
     * If the scope's context has no Job, the check reads null, and null != false is true, so the
     * loop keeps going. It then ends only when delay or updateTime throws, for example a
     * CancellationException from delay, which is reported and rethrown.
     */
    suspend fun invokeSuspend(result: Any?): Unit {
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // Refreshes the update time once a minute until the scope's job is no longer active
            while (scope!!.coroutineContext[Job]?.isActive != false) {
                viewModel.updateTime()
                delay(60000L)
            }
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    /**
     * The value must be a CoroutineScope or the cast throws, and that exception is reported and
     * rethrown; completion only goes into the join point.
     */
    fun create(value: Any?, completion: Continuation<*>): UpdateTimeJob {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val job = UpdateTimeJob(viewModel)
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

        init {
            val factory = Factory("JalleMexViewModel.kt", UpdateTimeJob::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.jallemex.JalleMexViewModel\$setUpdateTimeJob\$1",
                    "java.lang.Object", "\$result", "", "java.lang.Object"
                ), 0
            )
            createJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "create",
                    "qa.vodafone.myvodafone.presentation.jallemex.JalleMexViewModel\$setUpdateTimeJob\$1",
                    "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "",
                    "kotlin.coroutines.Continuation"
                ), 0
            )
            invokeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invoke",
                    "qa.vodafone.myvodafone.presentation.jallemex.JalleMexViewModel\$setUpdateTimeJob\$1",
                    "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"
                ), 0
            )
        }
    }
}
