/*
 * Cancels a pending JavaScript dialog result when a dialog button is clicked. Each click wraps its
 * arguments in a join point built from the static part that the companion object prepares once.
 * The join point goes to the click-tracing aspect twice, and then the held result is cancelled. A
 * throwable from any of these steps goes to the error-reporting aspect.
 */
package app.bill.payment

import android.content.DialogInterface
import android.webkit.JsResult
import app.core.ClickTracer
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class JsCancelClickListener: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // This listener is passed as both this and target, followed by the dialog and the button
        // index.
        val joinPoint = Factory.makeJP(staticPart, this, this, dialog, which)
        try {
            ClickTracer.aspectOf().onClickTrace(joinPoint)
            ClickTracer.aspectOf().onClickAfter(joinPoint)
            result.cancel()
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().logError(joinPoint, throwable)
            // Rethrowing after logging lets the caller still see the failure.
            throw throwable
        }

    }

    companion object {
        // Static part of the join point that the woven onClick reports to the aspects
        @JvmField
        val staticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("BillPaymentFragment.kt", JsCancelClickListener::class.java)
            staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11",
                    "onClick",
                    "qa.vodafone.myvodafone.presentation.bill.payment.BillPaymentFragment\$setupUI\$1\$overrideDialog\$\$inlined\$let\$lambda\$2",
                    "android.content.DialogInterface:int",
                    "\$noName_0:\$noName_1",
                    "",
                    "void"),
                105)
        }
    }

    constructor(message: String?, result: JsResult)
    {
        this.result = result
    }

    @JvmField
    val result: JsResult
}
