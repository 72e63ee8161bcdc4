package app.tasks.config

/**
 * A remote task's id, how long it stays valid (seconds) and when it last ran.
 */
class RemoteTaskId(
    @JvmField val taskId: Long = -1L,
    maxAge: Long = -1L,
    @JvmField var lastTimeProcessed: Long = -1L
) {
    @JvmField
    val maxAgeSec: Long = maxAge

    /** When the id was received (ms), where from, and the campaign it belongs to. */
    @JvmField
    var receivedTs: Long = System.currentTimeMillis()

    @JvmField
    var source: TaskSource = TaskSource.UNKNOWN

    @JvmField
    var campaignId: String = ""

    fun copy(source: TaskSource): RemoteTaskId =
        RemoteTaskId(taskId, maxAgeSec, lastTimeProcessed).also {
            it.receivedTs = receivedTs
            it.source = source
            it.campaignId = campaignId
        }
}
