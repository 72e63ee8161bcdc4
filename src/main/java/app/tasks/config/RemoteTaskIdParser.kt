package app.tasks.config

import org.json.JSONObject

class RemoteTaskIdParser {

    companion object {
        fun parseTasks(jsonObject: JSONObject): List<RemoteTaskId> {
            val list = mutableListOf<RemoteTaskId>()
            if (jsonObject.has("tasks")) {
                val tasks = jsonObject.optJSONArray("tasks")
                if (tasks != null) {
                    val size = tasks.length()
                    (0..<size).forEach { index ->
                        val config = tasks.optJSONObject(index)

                        val task = if (config != null) {
                            var id: Long = 0
                            if (config.has("id")) {
                                id = config.optLong("id", 0)
                            }
                            // max_age_seconds defaults to 30 when absent or not numeric.
                            var maxAge: Long = 30
                            if (config.has("max_age_seconds")) {
                                maxAge = config.optLong("max_age_seconds", 30)
                            }
                            var remoteTask = RemoteTaskId()
                            if (id > 0) {
                                remoteTask = RemoteTaskId(id, maxAge = maxAge)
                            }
                            remoteTask
                        } else {
                            RemoteTaskId()
                        }

                        // Only positive ids are kept. Equality covers every field, so the same id
                        // with a different max age is kept twice.
                        if (task.taskId > 0 && !list.contains(task)) {
                            list.add(task)
                        }
                    }
                }
            }
            // Every entry leaves stamped with LANDING_ZONE as its source.
            return list.map {
                it.copy(source = TaskSource.LANDING_ZONE)
            }
        }
    }
}
