/*
 * Copies the body of a PDF response into targetFile, using the same create-then-run shape as the
 * other bodies. invoke gets a fresh instance from create, bound to the given scope, and runs
 * invokeSuspend on it with Unit. invokeSuspend opens the body's byte stream and hands it to
 * copyInputStreamToFile on the target. Nothing suspends, so the copy runs to the end on the
 * calling thread and Unit comes back directly.
 */
package app.bill2

import app.core.strings.copyInputStreamToFile
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import app.core.ErrorReporter
import okhttp3.ResponseBody
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import kotlin.coroutines.Continuation

/**
 * Coroutine body that writes the downloaded PDF body to [targetFile].
 * `invokeSuspend`, `create` and `invoke` are each traced as an AspectJ join point;
 * any exception is handed to [ErrorReporter] and rethrown.
 */
class WritePdfFileContinuation(
    private val targetFile: File,
    private val responseBody: ResponseBody
) {
    private var scope: CoroutineScope? = null

    companion object {
        private val invokeSuspendJoinPoint: JoinPoint.StaticPart
        private val createJoinPoint: JoinPoint.StaticPart
        private val invokeJoinPoint: JoinPoint.StaticPart

        /**
         * Built once and shared. For invoke, java.lang.Object:java.lang.Object pairs by position
         * with arg0:arg1.
         */
        init {
            val factory = Factory("BillViewModel.kt", WritePdfFileContinuation::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$saveFile\$1",
                    "java.lang.Object", "\$result", "", "java.lang.Object"
                ), 0
            )
            createJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "create",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$saveFile\$1",
                    "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "",
                    "kotlin.coroutines.Continuation"
                ), 0
            )
            invokeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invoke",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$2\$saveFile\$1",
                    "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"
                ), 0
            )
        }
    }

    fun invokeSuspend(result: Any?): Any? {
        // Made before the try. Both this and target are this instance, and result is the only
        // recorded argument.
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // An exception thrown while opening the stream or copying it is reported below and
            // rethrown to the caller, and no partial result is returned.
            val stream: InputStream = responseBody.byteStream()
            // The file is written only through this call. This method does not check the file or
            // its directory first.
            targetFile.copyInputStreamToFile(stream)
            // Always Unit on success, never COROUTINE_SUSPENDED, because nothing here suspends.
            return Unit
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }

    fun create(value: Any?, completion: Continuation<*>): WritePdfFileContinuation {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val continuation = WritePdfFileContinuation(targetFile, responseBody)
            // A null or non-CoroutineScope value makes this cast throw. The failure is reported
            // here and again by invoke's catch.
            continuation.scope = value as CoroutineScope
            return continuation
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }

    fun invoke(value: Any?, completion: Any?): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, value, completion)
        try {
            // completion serves only as the cast argument to create, and the body's Unit is
            // returned without resuming it.
            return create(value, completion as Continuation<*>).invokeSuspend(Unit)
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }
}
