/*
 * Implements the Adobe mobile SDK's data callback as a singleton. Its call method receives each
 * mobile data event with its context data, and any throwable raised while handling it is reported
 * to ErrorReporter and then rethrown.
 */
package app.domain.usecase

import com.adobe.mobile.Config
import app.core.ErrorReporter
import org.aspectj.runtime.reflect.Factory

object AdobeDataCallback : Config.AdobeDataCallback {

    private val joinPointFactory = Factory(
        "AnalyticsUseCase.kt",
        AdobeDataCallback::class.java
    )
    /**
     * Static join point describing call, built once and reused on every invocation so the error
     * reporter can tell where a failure happened.
     */
    private val callJoinPoint = joinPointFactory.makeSJP(
        "method-execution",
        joinPointFactory.makeMethodSig(
            "11",
            "call",
            "qa.vodafone.myvodafone.domain.usecase.AnalyticsUseCase\$initAdobeAnalytics\$1",
            "com.adobe.mobile.Config\$MobileDataEvent:java.util.Map",
            "event:contextData",
            "",
            "void"
        ), 66
    )

    override fun call(
        event: Config.MobileDataEvent,
        contextData: MutableMap<String, Any>
    ) {
        val joinPoint = Factory.makeJP(callJoinPoint, this, this, event, contextData)
        try {
            val message = event.name + " " + contextData.toString()
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, throwable)
            // Rethrowing after reporting passes the failure on to the SDK caller instead of
            // swallowing it.
            throw throwable
        }
    }

}
