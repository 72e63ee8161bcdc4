package app.bill.payment

import android.content.DialogInterface
import android.webkit.SslErrorHandler
import app.core.ClickTracer
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * Reacts to a dialog button click by calling cancel on the SSL error handler it was built with.
 * Each click builds a join point from the static part created once in the companion object and
 * passes it to the click-tracing aspect twice. Any throwable from these calls goes to the
 * error-reporting aspect and is then rethrown.
 */
class SslProceedClickListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog and button index become the join point's arguments, next to this listener as
        // this and target.
        val joinPoint = Factory.makeJP(staticPart, this, this, dialog, which)
        try {
            ClickTracer.aspectOf().onClickTrace(joinPoint)
            ClickTracer.aspectOf().onClickAfter(joinPoint)
            handler.cancel()
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().logError(joinPoint, throwable)
            // Rethrowing after logging leaves the failure visible to the caller.
            throw throwable
        }
    }

    companion object {
        // Static part of the join point that the woven onClick reports to the aspects
        @JvmField
        val staticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("BillPaymentFragment.kt", SslProceedClickListener::class.java)
            staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11",
                    "onClick",
                    "qa.vodafone.myvodafone.presentation.bill.payment.BillPaymentFragment\$setupUI\$2\$onReceivedSslError\$1",
                    "android.content.DialogInterface:int",
                    "dialog:which",
                    "",
                    "void"),
                164)
        }
    }

    /**
     * This handler is set once by the constructor and answered on each click.
     */
    @JvmField
    val handler: SslErrorHandler

    constructor(handler: SslErrorHandler) {
        this.handler = handler
    }
}
