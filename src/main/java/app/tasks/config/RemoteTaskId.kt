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
}
