@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.syrerex

import app.util.Event
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.data.models.SyreRexBundlesResponse
import app.core.ErrorReporter

class FlexBundlesFilterCoroutine(
    private val parent: LoadBundlesCoroutine.SuccessCallback,
    private val bundles: List<SyreRexBundlesResponse>,
    completion: Continuation<*>
) : SuspendLambda(
    2,
    completion as Continuation<Any?>?
), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private lateinit var scope: CoroutineScope

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            if (parent.outer.bundleStatus != "DEACTIVATED") {
                parent.outer.viewModel.activeBundlesObserver.postValue(Event(bundles.filter {
                    it.status == parent.outer.bundleStatus
                }))
            } else {
                SyreRexViewModel.filterBundlesByType(
                    parent.outer.viewModel,
                    bundles
                )
            }
        } catch (e: Throwable) {
            ErrorReporter.getInstance().report(joinPoint, e)
            throw e
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val newCoroutine = FlexBundlesFilterCoroutine(parent, bundles, completion)
            val coroutineScope = value as CoroutineScope
            newCoroutine.scope = coroutineScope
            return newCoroutine
        } catch (e: Throwable) {
            ErrorReporter.getInstance().report(joinPoint, e)
            throw e
        }
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, scope, completion)
        try {
            return (this.create(
                scope,
                completion
            ) as FlexBundlesFilterCoroutine).invokeSuspend(Result.success(Unit))
        } catch (e: Throwable) {
            ErrorReporter.getInstance().report(joinPoint, e)
            throw e
        }
    }

    companion object {
        // Static parts of the join points reported when one of the methods throws
        val invokeSuspendJoinPoint: JoinPoint.StaticPart
        val createJoinPoint: JoinPoint.StaticPart
        val invokeJoinPoint: JoinPoint.StaticPart

        init {
            val factory = Factory("SyreRexViewModel.kt", FlexBundlesFilterCoroutine::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11",
                    "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexBundles\$1\$2\$1",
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
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexBundles\$1\$2\$1",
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
                    "qa.vodafone.myvodafone.presentation.syrerex.SyreRexViewModel\$getSyreRexBundles\$1\$2\$1",
                    "java.lang.Object:java.lang.Object",
                    "arg0:arg1",
                    "",
                    "java.lang.Object"
                ), 0
            )
        }
    }
}
