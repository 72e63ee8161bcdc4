package app.tasks.config

/**
 * Where a remote task's id came from: the landing zone's answer to an upload, or not known.
 */
enum class TaskSource(val value: Int) {
    UNKNOWN(0),
    LANDING_ZONE(1)
}
