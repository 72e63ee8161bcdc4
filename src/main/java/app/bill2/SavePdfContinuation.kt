/*
 * Finishes a bill PDF download once the file-writing job completes. invoke gets a fresh instance
 * from create and starts invokeSuspend on the caller's completion, so the body may suspend.
 * invokeSuspend awaits responseBody, then posts Event(false) to isLoading and Event(pdfFile) to
 * showPdfIdm. As a result, the PDF is offered only when the awaited job ended without throwing.
 * outerState, responseBody and pdfFile pass unchanged from each instance to the one create makes.
 */
package app.bill2

import app.util.Event
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Coroutine body run after the PDF was downloaded: waits until the file has been written,
 * then stops the loading indicator and shows the PDF. `invokeSuspend`, `create` and `invoke`
 * are each traced as an AspectJ join point; any exception is handed to [ErrorReporter] and rethrown.
 */
class SavePdfContinuation(
    private val outerState: BillPdfSaveState,
    private val responseBody: Deferred<*>,
    private val pdfFile: File
) {
    private var scope: CoroutineScope? = null

    companion object {
        private val invokeSuspendJoinPoint: JoinPoint.StaticPart
        private val createJoinPoint: JoinPoint.StaticPart
        private val invokeJoinPoint: JoinPoint.StaticPart

        /**
         * Runs once. The three static parts share one declaring type string and differ only in
         * method name, parameter lists and return type.
         */
        init {
            val factory = Factory("BillViewModel.kt", SavePdfContinuation::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$1",
                    "java.lang.Object", "\$result", "", "java.lang.Object"
                ), 0
            )
            createJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "create",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$1",
                    "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "",
                    "kotlin.coroutines.Continuation"
                ), 0
            )
            invokeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invoke",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$1",
                    "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"
                ), 0
            )
        }
    }

    suspend fun invokeSuspend(result: Any?): Any? {
        // Created before the try, so a failure here escapes unreported. The recorded argument is
        // result.
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // Suspends until the deferred finishes; the awaited value is discarded. If the
            // deferred failed, await rethrows that failure here, the catch reports it, and neither
            // view-model value is set.
            responseBody.await()
            // isLoading is cleared before showPdfIdm is posted, so both posts happen only after
            // the await has returned.
            outerState.viewModel.isLoading.value = Event(false)
            outerState.viewModel.showPdfIdm.value = Event(pdfFile)
            return Unit
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }

    fun create(value: Any?, completion: Continuation<*>): SavePdfContinuation {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val continuation = SavePdfContinuation(outerState, responseBody, pdfFile)
            // Throws if value is null or not a CoroutineScope. That failure is reported at
            // create's join point and then again by invoke's catch.
            continuation.scope = value as CoroutineScope
            return continuation
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(value: Any?, completion: Any?): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, value, completion)
        try {
            // If completion is not a Continuation, this cast fails before create runs, and only
            // invoke's join point reports it.
            val continuation = create(value, completion as Continuation<*>)
            // Runs the body on the caller's continuation; yields COROUTINE_SUSPENDED while waiting.
            return continuation::invokeSuspend.startCoroutineUninterceptedOrReturn(
                Unit, completion as Continuation<Any?>
            )
        } catch (e: Throwable) {
            // Only failures raised before the first suspension reach this catch. Once await has
            // suspended, a later exception is reported at invokeSuspend's join point and then
            // delivered to completion instead of being thrown here.
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }
}
