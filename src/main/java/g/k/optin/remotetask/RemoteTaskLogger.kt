/*
 * A singleton trace sink that records one entry per remote task, with its timestamps, age limit,
 * id, source, campaign and processed flag. Registration with the trace manager happens when the
 * object is first used.
 */
package g.k.optin.remotetask

import app.event.CoreMediator
import app.event.LogSink
import app.kv.PairList
import app.tasks.config.RemoteTaskId
import kotlin.math.min

object RemoteTaskLogger : LogSink {
    @JvmStatic
    fun logTask(taskId: RemoteTaskId, processed: Boolean) {
        CoreMediator.instance.addTrace(tag, buildLogRecord(taskId, processed).toString())
    }

    internal fun buildLogRecord(
        taskId: RemoteTaskId,
        processed: Boolean
    ): PairList {
        val tasklist = PairList();

        // Campaign ids of 64 characters or fewer are kept whole, and a 100-character id keeps its
        // first 64. The min keeps substring within bounds.
        val taskLog = PairList().apply {
            putTime("ts", taskId.receivedTs)
            putTime("tsLastProc", taskId.lastTimeProcessed)
            putLong("maxAge", taskId.maxAgeSec)
            putLong("id", taskId.taskId)
            putBoolean("processed", processed)
            putInt("source", taskId.source.value)
            // Campaign id is capped at 64 characters
            putString("campaignId", taskId.campaignId.substring(0,
                                                                 min(taskId.campaignId.length, 64)))
        }
        // Task fields are nested under "e", the same key TmServiceTrace uses.
        tasklist.putPairList("e", taskLog)
        return tasklist
    }

    object ExtraFactory : LogSink.TraceExtraBuilderFactory {
        /**
         * Returns null, unlike the TmServiceTrace factory, which supplies a builder.
         */
        override fun createBuilder(): StringBuilder? {
            return null
        }
    }

    override fun getTag(): String {
        return "RemoteTaskLog"
    }

    override fun getVersion(): String {
        return "v{1}"
    }

    override fun getExtraFactory(): LogSink.TraceExtraBuilderFactory = ExtraFactory

    init {
        // An object's init runs on its first access, so a first logTask call registers the sink
        // before its trace is added.
        CoreMediator.instance.traceManager.register(this)
    }
}
