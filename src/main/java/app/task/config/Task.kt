package app.task.config

import org.json.JSONObject

interface Task {

    val name: String
    val timestamp: Long
    val tag: String
    val label: String
    val type: TaskType
    val expirationTime: Long
    val zone: GeoFencingElement
    val handler: RuleElement?
    val config: ActionElement
    val priority: Int

    var attempts: Int

    fun isSilent(): Boolean
    fun isActive(): Boolean
    fun isPending(): Boolean
    fun isRemote(): Boolean
    fun isExpired(): Boolean
    fun isCancelled(): Boolean

    fun toJson(): JSONObject
    fun execute()

    enum class TaskType(@JvmField val value: String) {
        Unknown(""), DeleteTask("delete_tasks"), EventTask("event_task"), AutoTestTask("autotest_task"),
        ConnectionTestTask("conn_test");

        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Exact, case-sensitive match on the same strings as value; anything else, including
             * an empty string, gives Unknown. A new type needs an entry here too.
             */
            fun fromValue(value: String): TaskType {
                return when (value) {
                    "delete_tasks" -> DeleteTask
                    "event_task" -> EventTask
                    "autotest_task" -> AutoTestTask
                    "conn_test" -> ConnectionTestTask
                    else -> Unknown
                }
            }
        }
    }
}
