/*
 * Handles a successful status load. It first stores the response in the view model's status
 * property, then posts that same response, wrapped in an Event, to the check-status observer. It
 * reaches the view model through the success callback's outer object. Any throwable raised by the
 * assignment or the post is reported with a join point built from the companion's precomputed
 * static part, then rethrown.
 */
package app.syrerex

import app.util.Event
import kotlinx.coroutines.CoroutineScope
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.data.models.SyreRexStatusResponse
import app.core.ErrorReporter

/**
 * Keeps the callback that leads to the view model and the response to publish; neither changes
 * after construction.
 */
class StatusSuccessCoroutine(
    private val parent: LoadStatusCoroutine.SuccessCallback,
    private val statusResponse: SyreRexStatusResponse
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Built before the try so the catch can report with it; this object serves as both this
        // and target, with the scope as the argument.
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, scope)
        try {
            // The assignment runs before the post in program order, so status already holds this
            // response when the event is handed to the observer.
            parent.outer.viewModel.status = statusResponse
            parent.outer.viewModel.getCheckStatusObserver().postValue(Event(statusResponse))
        } catch (e: Throwable) {
            ErrorReporter.getInstance().report(joinPoint, e)
            // Rethrown so the failure still reaches the enclosing coroutine after being reported.
            throw e
        }
    }

    companion object {
        // Static parts of the join points reported when one of the methods throws
        val invokeSuspendJoinPoint: JoinPoint.StaticPart
        val createJoinPoint: JoinPoint.StaticPart
        val invokeJoinPoint: JoinPoint.StaticPart

        /**
         * Assigns all three static parts once, when the companion is initialized; invoke relies on
         * invokeSuspendJoinPoint already being set.
         */
        init {
            val factory = Factory("SyreRexViewModel.kt", StatusSuccessCoroutine::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexStatus\$1\$2\$1",
                    "java.lang.Object",
                    "\$result",
                    "",
                    "java.lang.Object"
                ), 0
            )
            createJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "create",
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexStatus\$1\$2\$1",
                    "java.lang.Object:kotlin.coroutines.Continuation",
                    "value:completion",
                    "",
                    "kotlin.coroutines.Continuation"
                ), 0
            )
            invokeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "invoke",
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexStatus\$1\$2\$1",
                    "java.lang.Object:java.lang.Object",
                    "arg0:arg1",
                    "",
                    "java.lang.Object"
                ), 0
            )
        }
    }
}
