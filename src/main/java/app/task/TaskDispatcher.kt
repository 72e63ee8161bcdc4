package app.task

import app.event.CoreMediator
import app.event.MonitorEvent
import app.executor.Threads
import app.personalization.FeatureFlags
import app.prefs.AutoTestSettings
import app.process.network.ByteUtils
import app.task.config.AutoTestTaskConfig
import app.task.config.DeleteTaskConfig
import app.task.config.Task
import config.PayloadDecoder

/**
 * Local tasks are handled on the caller's thread; fetching, parsing and storing remote tasks runs
 * on the io executor.
 */
class TaskDispatcher(val repository: TaskConfigHolder) {

    fun applyConfig(taskConfig: AutoTestTaskConfig) {

        val tc = taskConfig.autoTestConfig
        if (tc != null) {
            CoreMediator.getPermissionModule()
            // Both the feature flag and the opt-in must be set, otherwise the config is dropped
            // and not kept for later.
            if (FeatureFlags.autoSpeedTestEnabled && AutoTestSettings.hasAutoTestOptIn2()) {
                val sm = CoreMediator.instance.signalModule
                val stateMachine = sm?.stateMachine
                if (stateMachine != null) {
                    val current = stateMachine.storage.currentConfig
                    // replace the active config when none is set, the new one is blank, or it has a higher id
                    if (current == null || (tc.tasks.isEmpty() && tc.configId == -1L) || tc.configId > current.configId) {
                        stateMachine.apply(tc, false)
                    }
                }
            }
        }
    }
    fun dispatchTimeEvent(task: Task) {

        val rc = task.handler

        // The handler type is a string, so it is compared with the numeric event code in text
        // form; any other handler type is ignored.
        if (rc != null && rc.type.equals(MonitorEvent.EventType.TIME_EVENT.code.toString())) {
            val te = MonitorEvent(MonitorEvent.EventType.TIME_EVENT, null)
            CoreMediator.instance.eventEngine?.sendEvent(te)
        }
    }

    fun dispatchTasks(tasks: List<Task>) {

        // Local tasks run synchronously in list order; remote ones are then handed together to a
        // single TaskReportRunnable.
        val normalTasks = tasks.filter { !it.isRemote() }
        normalTasks.forEach {
            when (it.type) {
                Task.TaskType.DeleteTask -> {

                    // A task reporting DeleteTask must be a DeleteTaskConfig, or the cast throws
                    // ClassCastException.
                    val tc = it as DeleteTaskConfig
                    CoreMediator.instance.taskStore.delete(
                            tc.typeToDelete,
                            tc.nameToDelete,
                            tc.idToDelete,
                            tc.startTsToDelete,
                            tc.endTsToDelete,
                            tc.statesToDelete
                    )
                }
                Task.TaskType.EventTask -> {
                    dispatchTimeEvent(it)
                }
                Task.TaskType.AutoTestTask -> {
                    applyConfig(it as AutoTestTaskConfig)
                }
                else -> {

                }
            }
        }

        val remoteTasks = tasks.filter { it.isRemote() }
        if (remoteTasks.isNotEmpty()) {

            val tr = TaskReportRunnable(remoteTasks)
            Threads.io().execute(tr)
        }
    }

    fun flush() {
        Threads.io().execute(FlushRunnable)
    }

    fun fetchTask(taskId: Long) {
        val task = Runnable {
            // For taskId 42 the path ends in /mobile_clients/tasks/42.task.
            val url = repository.config.cfgUrl +
                    "/mobile_clients/tasks/$taskId.task"
            val data = ByteUtils.toByteArray(url)

            // A null or empty download is reported, and nothing is stored or dispatched.
            if (data == null || data.isEmpty()) {
                CoreMediator.reportError(Exception("Could not load task from remote server. [id=$taskId]"))
                return@Runnable
            }

            // A bad entry aborts the whole batch before anything is stored; a failure while
            // dispatching leaves the stored tasks in place.
            try {

                val d = PayloadDecoder.instance.decode(data)
                val parser = TaskParser()
                val tasks: MutableList<Task> = ArrayList()

                if (d != null && d.has("tasks")) {
                    val tasksObj = d.getJSONArray("tasks")
                    val n = tasksObj.length()
                    for (i in 0 until n) {
                        val task = tasksObj.getJSONObject(i)
                        if (task != null) {
                            val t = parser.parseTask(task)
                            tasks.add(t)
                        }
                    }
                }

                // the task store keeps them for the day's selection, which the event engine's rules come from
                val store = CoreMediator.instance.locationTaskManager
                tasks.forEach {
                    // With no store the tasks are still dispatched, just not kept.
                    store?.logTask(it)
                    store?.tasks?.add(it)
                }
                dispatchTasks(tasks)
            } catch (e: Exception) {

                CoreMediator.reportError(e)
            }
        }

        Threads.io().execute(task)
    }

    object FlushRunnable: Runnable {
        override fun run() {
            CoreMediator.instance.taskScheduler.flush()
        }
    }
}
