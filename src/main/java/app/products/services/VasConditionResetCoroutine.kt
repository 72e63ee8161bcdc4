// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.products.services

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.data.models.VasStatus

/**
 * A two-argument suspend lambda that sets the VAS status to NOT_ELIGIBLE, both in the view state
 * and through setVasStatus. It captures only the receiver scope. create() copies it with a new
 * completion, and invoke() runs the body at once, which never suspends. Errors are reported
 * through ErrorReporter and then rethrown.
 */
internal class VasConditionResetCoroutine(
    @JvmField val `$this$withContext`: VasConditionScope,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    // receiver scope handed over by create()
    @JvmField
    var scope: CoroutineScope? = null

    /**
     * The result argument is ignored. The body makes two writes to the view model in a fixed order
     * and then completes with Unit.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val joinPoint = Factory.makeJP(invokeSuspendStaticPart, this, this, result)
        try {
            val viewModel = `$this$withContext`.viewModel
            // The state is copied from initialState with only vasStatus changed, so every other
            // field, including any loaded card lists, goes back to its initial value.
            viewModel.viewState = viewModel.initialState.copy(vasStatus = VasStatus.NOT_ELIGIBLE)

            // setVasStatus receives the same value that was just put into viewState, so the two
            // stores agree after the call. The receiver scope's own vasStatus is not changed here.
            `$this$withContext`.viewModel.setVasStatus(VasStatus.NOT_ELIGIBLE)
            return Unit
        } catch (throwable: Throwable) {
            // The error is reported with the join point made before the try block and then
            // rethrown to the continuation.
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }

    }

    /**
     * Each launch needs its own instance because a SuspendLambda object holds the state of one
     * run. The only value carried over is the scope.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val joinPoint = Factory.makeJP(createStaticPart, this, this, value, completion)
        try {
            val coroutine = VasConditionResetCoroutine(`$this$withContext`, completion as Continuation<Any?>)
            // The scope argument is stored only and is never read by the body.
            coroutine.scope = value as CoroutineScope?
            return coroutine as Continuation<Unit>
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * invoke() starts the lambda by creating an instance and resuming it with Unit. Because the
     * body does not suspend, the result is Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val joinPoint = Factory.makeJP(invokeStaticPart, this, this, value, completion)
        try {
            return (create(value, completion as Continuation<*>) as VasConditionResetCoroutine).invokeSuspend(Result.success(Unit))
        } catch (throwable: Throwable) {
            ErrorReporter.aspectOf().onException(joinPoint, throwable)
            throw throwable
        }
    }

    /**
     * These join-point descriptors are built once, when the class initialises, and shared by every
     * instance.
     */
    companion object {
        // AspectJ static join points of the woven methods
        @JvmField
        var invokeSuspendStaticPart: JoinPoint.StaticPart
        @JvmField
        var createStaticPart: JoinPoint.StaticPart
        @JvmField
        var invokeStaticPart: JoinPoint.StaticPart

        init {
            // The signatures that follow describe invokeSuspend, create and invoke, so an error
            // report names the method in which it was thrown.
            val factory = Factory("ProductsViewModel.kt", VasConditionResetCoroutine::class.java)
            invokeSuspendStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invokeSuspend", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getVasCondition\$1\$1\$1", "java.lang.Object", "\$result", "", "java.lang.Object"), 0)
            createStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "create", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getVasCondition\$1\$1\$1", "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "", "kotlin.coroutines.Continuation"), 0)
            invokeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "qa.vodafone.myvodafone.presentation.products.services.ProductsViewModel\$getMainData\$1\$getVasCondition\$1\$1\$1", "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"), 0)
        }
    }
}
