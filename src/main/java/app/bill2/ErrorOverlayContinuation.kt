/*
 * Shows a failure overlay for a bill PDF request and clears the loading flag, using the
 * coroutine-body shape of create, invoke and invokeSuspend. invoke is the entry point: it asks
 * create for a fresh instance bound to the given scope, then runs invokeSuspend on that instance
 * with Unit. invokeSuspend builds FeedbackParameters from the view model's string resources and
 * errorMessage. It posts them through openFeedback and only then posts Event(false) to isLoading.
 * The three static join-point descriptions are built once and shared by every instance.
 */
package app.bill2

import app.core.strings.getValueOrKey
import app.feedback.FeedbackParameters
import app.util.Event
import kotlinx.coroutines.CoroutineScope
import app.core.ErrorReporter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import qa.vodafone.myvodafone.R
import kotlin.coroutines.Continuation

/**
 * Coroutine body run when the PDF download fails: shows the error overlay and stops the
 * loading indicator. `invokeSuspend`, `create` and `invoke` are each traced as an AspectJ
 * join point; any exception is handed to [ErrorReporter] and rethrown.
 */
class ErrorOverlayContinuation(
    private val outerState: BillPdfErrorState,
    private val errorMessage: String
) {
    private var scope: CoroutineScope? = null

    companion object {
        private val invokeSuspendJoinPoint: JoinPoint.StaticPart
        private val createJoinPoint: JoinPoint.StaticPart
        private val invokeJoinPoint: JoinPoint.StaticPart

        /**
         * Runs once, when the companion is first used. Each static part pairs the kind
         * method-execution with a signature whose parameter types and names are colon-separated
         * and matched by position. For example, create pairs
         * java.lang.Object:kotlin.coroutines.Continuation with value:completion, and its exception
         * list is empty.
         */
        init {
            // The file name given here is what these join points report as their source file, not
            // the name of this class's own file.
            val factory = Factory("BillViewModel.kt", ErrorOverlayContinuation::class.java)
            invokeSuspendJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invokeSuspend",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$1\$1",
                    "java.lang.Object", "\$result", "", "java.lang.Object"
                ), 0
            )
            createJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "create",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$1\$1",
                    "java.lang.Object:kotlin.coroutines.Continuation", "value:completion", "",
                    "kotlin.coroutines.Continuation"
                ), 0
            )
            invokeJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "invoke",
                    "qa.vodafone.myvodafone.presentation.bill.BillViewModel\$requestDownloadPdfIdm\$1\$1\$1",
                    "java.lang.Object:java.lang.Object", "arg0:arg1", "", "java.lang.Object"
                ), 0
            )
        }
    }

    fun invokeSuspend(result: Any?): Any? {
        // Built before the try, so a failure while making it is not reported. Both this and target
        // are this instance, and result is the only recorded argument.
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // The title and button text come from string-resource keys. The subtitle is
            // errorMessage exactly as passed to the constructor. hasButton set to true together
            // with the close text gives the overlay a button.
            val feedBackParameters = FeedbackParameters(
                isError = true,
                titleText = outerState.viewModel.stringRes.getValueOrKey("failure.overlay.error.title"),
                subtitleText = errorMessage,
                iconRes = R.drawable.ic_warning_hi_light_theme,
                hasButton = true,
                buttonText = outerState.viewModel.stringRes.getValueOrKey("overlay.message.close")
            )

            outerState.viewModel.loadInitialParameters.sharedPreferencesUseCase
            // openFeedback is set before isLoading, and neither value is read back here.
            outerState.viewModel.openFeedback.value = Event(feedBackParameters)
            outerState.viewModel.isLoading.value = Event(false)
            // Unit marks a finished body. Nothing in this method suspends, so it never returns
            // COROUTINE_SUSPENDED.
            return Unit
        } catch (e: Throwable) {
            // When reached through invoke, the same throwable also passes through invoke's catch,
            // so on that path it is reported once for each join point.
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }

    fun create(value: Any?, completion: Continuation<*>): ErrorOverlayContinuation {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            // Returns a new instance, so the receiver's own scope is never changed. outerState and
            // errorMessage are shared by reference.
            val continuation = ErrorOverlayContinuation(outerState, errorMessage)
            // A value that is not a CoroutineScope, null included, makes this cast throw. The
            // exception is then reported and rethrown.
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
            // completion is only cast and handed to create. The body runs at once on the new
            // instance, and its Unit goes straight back to the caller.
            return create(value, completion as Continuation<*>).invokeSuspend(Unit)
        } catch (e: Throwable) {
            ErrorReporter.aspectOf().reportException(joinPoint, e)
            throw e
        }
    }
}
