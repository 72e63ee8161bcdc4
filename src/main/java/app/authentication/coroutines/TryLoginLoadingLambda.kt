/*
 * Sets isLoading on the view model reached through parent to Event(false), and traces each step
 * with AspectJ join points. invoke has create build a copy that shares parent and keeps invoke's
 * first argument as its scope, then runs invokeSuspend on that copy. Each method reports any
 * Throwable to ErrorReporter with its own join point and then rethrows it.
 */
package app.authentication.coroutines

import app.core.ErrorReporter
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import kotlin.coroutines.Continuation

class TryLoginLoadingLambda(
    @JvmField val parent: TryLoginParent,
    completion: Continuation<*>?
) : Function2<Any?, Any?, Any?> {
    /**
     * Stays null on the instance that invoke is called on. Only create sets it, on the copy, and a
     * null first argument leaves it null there too.
     */
    @JvmField
    var scope: CoroutineScope? = null

    open override fun invoke(value: Any?, completion: Any?): Any? {
        // Built before the try block so the catch can pass it to ErrorReporter along with the
        // throwable.
        val joinPoint: JoinPoint = Factory.makeJP(invokeTrace, this, this, value, completion)
        try {
            // A completion that is null or is not a Continuation makes this cast throw, and the
            // catch reports and rethrows that error. If create or invokeSuspend fails, it reports
            // first with its own join point, and this catch then reports the same error again.
            return create(value, completion as Continuation<*>).invokeSuspend(Unit)
        }
        catch (throwable: Throwable) {
            ErrorReporter.aspectOf().report(joinPoint, throwable)
            throw throwable
        }
    }

    open fun invokeSuspend(result: Any?): Any? {
        val joinPoint: JoinPoint = Factory.makeJP(invokeSuspendTrace, this, this, result)
        try {
            // The result argument is not read here, and invoke passes Unit.
            parent.holder.viewModel.isLoading.setValue(Event(false))
        }
        catch (throwable: Throwable) {
            ErrorReporter.aspectOf().report(joinPoint, throwable)
            throw throwable
        }
        return Unit
    }

    open fun create(value: Any?, completion: Continuation<*>): TryLoginLoadingLambda {
        val joinPoint: JoinPoint = Factory.makeJP(createTrace, this, this, value, completion)
        try {
            val copy = TryLoginLoadingLambda(parent, completion)
            // Throws if value is neither null nor a CoroutineScope.
            copy.scope = value as CoroutineScope?
            return copy
        }
        catch (throwable: Throwable) {
            ErrorReporter.aspectOf().report(joinPoint, throwable)
            throw throwable
        }
    }

    companion object {
        // Static join points of the traced methods, created in this order
        @JvmField
        var invokeSuspendTrace: JoinPoint.StaticPart
        @JvmField
        var createTrace: JoinPoint.StaticPart
        @JvmField
        var invokeTrace: JoinPoint.StaticPart

        init {
            // Every method reads one of these static parts first, so they must be set before any
            // call.
            val factory = Factory("AuthenticationViewModel.kt", TryLoginLoadingLambda::class.java)
            invokeSuspendTrace = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invokeSuspend", "qa.vodafone.myvodafone.presentation.authentication.AuthenticationViewModel\$try3G4GLogin\$1\$2\$1", "java.lang.Object", "\$result", "", "java.lang.Object"), 0)
            createTrace = factory.makeSJP("method-execution", factory.makeMethodSig("11", "create", "qa.vodafone.myvodafone.presentation.authentication.AuthenticationViewModel\$try3G4GLogin\$1\$2\$1", "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "", "kotlin.coroutines.Continuation"), 0)
            invokeTrace = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.authentication.AuthenticationViewModel\$try3G4GLogin\$1\$2\$1", "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"), 0)
        }
    }
}
