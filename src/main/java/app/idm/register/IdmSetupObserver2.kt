/*
 * Marks each event this singleton observer receives as handled, reporting any throwable with a
 * join point from the descriptor built in init and then rethrowing it.
 */
package app.idm.register

import androidx.lifecycle.Observer
import app.core.ErrorReporter
import app.util.Event
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object IdmSetupObserver2 : Observer<Event> {

    // AspectJ static part describing the woven onChanged execution
    @JvmField
    var staticPart: JoinPoint.StaticPart

    init {
        val factory = Factory("IdmRegisterCredentialsFragment.kt", IdmSetupObserver2::class.java)
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onChanged", "qa.vodafone.myvodafone.presentation.idm.register.IdmRegisterCredentialsFragment\$setupObservers\$2", "qa.vodafone.myvodafone.util.Event", "it", "", "void"), 94)
    }

    override fun onChanged(event: Event?) {
        // Created before the try, so a failure report still carries the received event.
        val joinPoint = Factory.makeJP(staticPart, this, this, event)
        try {
            // A null event throws NullPointerException here and takes the report path.
            event!!.markHandled()
        } catch (th: Throwable) {
            ErrorReporter.getInstance().reportException(joinPoint, th)
            throw th
        }
    }
}
