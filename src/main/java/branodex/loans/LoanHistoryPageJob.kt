/*
 * Merges one page of loan history into the view model. It records whether the page is the last,
 * shows feedback for an empty page, appends the entries to the shared history list, publishes a
 * HistoryData snapshot, advances the page counter, and clears LOADING_HISTORY. It reaches the view
 * model through outer.fetch.outer, starting from LoanHistoryHandler. invoke runs a copy made by
 * create with its scope set. Each method reports a thrown error with its own join point and
 * rethrows it.
 */
package branodex.loans

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.util.Event
import qa.vodafone.myvodafone.data.models.AdvancedCreditHistoryResponse
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import app.core.ErrorReporter

class LoanHistoryPageJob(
    private val outer: LoanHistoryHandler,
    private val response: AdvancedCreditHistoryResponse
) {
    private var scope: CoroutineScope? = null

    suspend fun invokeSuspend(result: Any?) {
        val joinPoint = Factory.makeJP(invokeSuspendJoinPoint, this, this, result)
        try {
            // Assigned before the empty-page check below, which reads isLastHistoryDataState.
            outer.fetch.outer.isLastHistoryData = response.lastPage
            // Feedback appears only for an empty page while isLastHistoryDataState is false; an
            // empty page with that flag true shows nothing.
            if (response.historyList.isEmpty() && !outer.fetch.outer.isLastHistoryDataState)
                outer.fetch.outer.showNoHistoryForMonthFeedback()

            // Appends rather than replaces, so pages accumulate across calls; an empty page leaves
            // the list as it was.
            outer.fetch.outer.historyListState.addAll(response.historyList)
            // Built after the append, so the published data includes this page's entries and the
            // current last-page flag.
            outer.fetch.outer.historyDataState().value =
                BranoDexViewModel.HistoryData(
                    false,
                    null,
                    outer.fetch.outer.historyListState,
                    outer.fetch.outer.isLastHistoryDataState
                )
            // Sets the next page to request: a response for page 2 sets the counter to 3.
            outer.fetch.outer.currentPageNumber = response.page + 1
            // Cleared before publishing, so the Event below reports history loading as finished.
            outer.fetch.outer.loadingMap["LOADING_HISTORY"] = false


            outer.fetch.outer._loading.value = Event(outer.fetch.outer.loadingMap)
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    fun create(value: Any?, completion: Continuation<*>): LoanHistoryPageJob {
        val joinPoint = Factory.makeJP(createJoinPoint, this, this, value, completion)
        try {
            val job = LoanHistoryPageJob(outer, response)
            // A value that is not a CoroutineScope throws ClassCastException here, which is
            // reported and rethrown.
            job.scope = value as CoroutineScope
            return job
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    suspend fun invoke(value: Any?, completion: Continuation<*>): Any? {
        val joinPoint = Factory.makeJP(invokeJoinPoint, this, this, value, completion)
        try {
            // invokeSuspend runs on the fresh copy, and that copy shares the same handler and
            // response as this instance.
            return create(value, completion).invokeSuspend(Unit)
        } catch (t: Throwable) {
            ErrorReporter.get().report(joinPoint, t)
            throw t
        }
    }

    companion object {
        private val invokeSuspendJoinPoint: JoinPoint.StaticPart
        private val createJoinPoint: JoinPoint.StaticPart
        private val invokeJoinPoint: JoinPoint.StaticPart

        init {
            // Created once per class load; every join point from these parts is labelled with this
            // file name and class.
            val factory = Factory("BranoDexViewModel.kt", LoanHistoryPageJob::class.java)
            invokeSuspendJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invokeSuspend",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getLoanHistory\$1\$1\$1",
                        "java.lang.Object",
                        "\$result",
                        "",
                        "java.lang.Object"
                    ),
                    0
                )
            createJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "create",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getLoanHistory\$1\$1\$1",
                        "java.lang.Object:kotlin.coroutines.Continuation",
                        "value:completion",
                        "",
                        "kotlin.coroutines.Continuation"
                    ),
                    0
                )
            invokeJoinPoint =
                factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "11",
                        "invoke",
                        "qa.vodafone.myvodafone.presentation.advance.credit.BranoDexViewModel\$getLoanHistory\$1\$1\$1",
                        "java.lang.Object:java.lang.Object",
                        "arg0:arg1",
                        "",
                        "java.lang.Object"
                    ),
                    0
                )
        }
    }
}
