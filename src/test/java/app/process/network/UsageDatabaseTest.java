package app.process.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import app.event.CoreMediator;
import app.task.config.Task;
import net.evtedor.context.NetPerformTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UsageDatabaseTest {

    // DATA-02: the SDK's start creates its database with all its tables; the task store keeps tasks encoded
    @Test
    public void startCreatesTheDatabaseAndTheTaskStoreRoundTrips() throws Exception {
        CoreMediator core = NetPerformTestSupport.start((Application) RuntimeEnvironment.getApplication());
        UsageDatabase db = core.usageDatabase;

        Set<String> tables = new HashSet<>();
        try (Cursor c = db.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{"Trace", "TraceEntries", "TraceAggregations", "Speedtest", "TxMessages",
                "QOS", "TotalTraffic", "CdrStatistics", "SchedTasks", "SignalStrength", "FT", "Battery",
                "RATDuration", "AppDataBuckets", "RemoteTaskIds", "NetworkServiceStates"}) {
            assertTrue(table, tables.contains(table));
        }

        JSONObject json = new JSONObject().put("type", "event_task").put("name", "daily").put("id", "t1")
                .put("start_long", 1000L).put("dur_min", 10);
        core.taskDatabase.addLog("event_task", "t1", "daily", 1000L, 601000L, json.toString(), 2);
        String stored;
        try (Cursor c = db.database.rawQuery("SELECT sData FROM SchedTasks", null)) {
            c.moveToFirst();
            stored = c.getString(0);
        }
        assertTrue(!stored.contains("daily"));

        List<Task> tasks = core.taskDatabase.getTasksBetween(0L, 2000L);
        assertEquals(1, tasks.size());
        assertEquals("daily", tasks.get(0).getName());
        assertEquals(Task.TaskType.EventTask, tasks.get(0).getType());
        assertEquals(2, tasks.get(0).getAttempts());

        assertEquals(1, core.taskStore.delete("event_task", "", "", 0L, 0L, -1));
        assertTrue(core.taskDatabase.getTasksBetween(0L, 2000L).isEmpty());
    }
}
