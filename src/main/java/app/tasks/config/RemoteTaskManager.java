package app.tasks.config;

import app.process.network.UsageDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote tasks the SDK already knows, as the database keeps them.
 */
public class RemoteTaskManager {
    public final UsageDatabase database;
    public final List<RemoteTaskId> tasks = new ArrayList<>();

    public RemoteTaskManager(UsageDatabase database) {
        this.database = database;
        tasks.addAll(database.loadRemoteTasks());
    }
}
