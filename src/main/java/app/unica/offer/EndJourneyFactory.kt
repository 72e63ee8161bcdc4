/*
 * Supplies a new, empty MutableLiveData on each call, exposed as a no-argument function that
 * returns Any.
 */
package app.unica.offer

import androidx.lifecycle.MutableLiveData
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object EndJourneyFactory :Function0<Any>{
    private val invokeJoinPoint: JoinPoint.StaticPart

    init {
        val factory = Factory("UnicaOfferViewModel.kt", EndJourneyFactory::class.java)
        // The static part is built once when the object initializes, and every invoke call reuses
        // it to make its join point.
        invokeJoinPoint =
            factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.unica.UnicaOfferViewModel\$endJourney\$2", "", "", "", "androidx.lifecycle.MutableLiveData"), 42)
    }

    public override operator fun invoke(): Any {
        val joinPoint =
            Factory.makeJP(invokeJoinPoint, this, this)
        try {
            return MutableLiveData<Any>()
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportError(joinPoint, e)
            throw e
        }
    }
}
