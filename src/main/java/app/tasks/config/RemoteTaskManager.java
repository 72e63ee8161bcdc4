package app.tasks.config;

import app.event.CoreMediator;
import app.process.network.UsageDatabase;
import app.sync.SyncListenerAdapter;
import g.k.optin.remotetask.RemoteTaskLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote tasks the SDK already knows, as the database keeps them.
 */
public class RemoteTaskManager extends SyncListenerAdapter {
    public final UsageDatabase database;
    public final List<RemoteTaskId> tasks = new ArrayList<>();

    public RemoteTaskManager(UsageDatabase database) {
        this.database = database;
        tasks.addAll(database.loadRemoteTasks());
    }

    /**
     * The server named these task ids: a new one, or one whose max age has passed since it last ran, is fetched
     * and dispatched; each is logged, and the known ids are stored.
     */
    @Override
    public void onTasksReceived(List<RemoteTaskId> received) {
        if (received.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (tasks) {
            for (RemoteTaskId id : received) {
                RemoteTaskId known = null;
                for (RemoteTaskId task : tasks) {
                    if (task.taskId == id.taskId) {
                        known = task;
                    }
                }
                boolean process = known == null || now - known.lastTimeProcessed > known.maxAgeSec * 1000L;
                if (process) {
                    tasks.remove(known);
                    id.lastTimeProcessed = now;
                    tasks.add(id);
                    CoreMediator.instance.taskDispatcher.fetchTask(id.taskId);
                }
                RemoteTaskLogger.logTask(id, process);
            }
            database.saveRemoteTasks(tasks);
        }
    }
}
