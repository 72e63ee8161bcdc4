package app.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.event.CoreMediator;
import app.state.StateMachine;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NetPerformUseCaseTest {

    // the app's start (here the second) brings the SDK up from its config asset; it
    // writes its prefs file (name from the config: version, file age, run counters) and its database's tables
    @Test
    public void appStartBringsTheSdkUpWithItsPrefsAndDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        CoreMediator core = NetPerformTestSupport.restart(app);

        assertEquals(2021030914L, CoreMediator.getCoreConfig().getConfigId());
        assertEquals("qa.vodafone.myvodafone", core.appInfo.name);
        assertEquals(StateMachine.StateMachineState.ACTIVE, CoreMediator.getStateController().getState());
        SharedPreferences prefs = app.getSharedPreferences("ro_core_prefs", 0);
        assertEquals(1084, prefs.getInt("KEY_LAST_CORELIB_VERSION_CODE", 0));
        assertEquals("7.1.1", prefs.getString("KEY_LAST_CORELIB_VERSION", ""));
        assertTrue(prefs.getLong("KEY_PREF_FILE_INIT_TS", 0L) > 0);
        assertEquals(2, prefs.getInt("prf.rsa", 0));
        assertEquals(0, prefs.getInt("prf.rsd", 0));
        assertTrue(app.getDatabasePath("ro_core.db").exists());
        Set<String> tables = new HashSet<>();
        String query = "SELECT name FROM sqlite_master WHERE type='table'";
        try (Cursor c = core.usageDatabase.database.rawQuery(query, null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[]{"Trace", "TraceEntries", "TraceAggregations", "Speedtest", "TxMessages",
                "QOS", "TotalTraffic", "CdrStatistics", "SchedTasks", "SignalStrength", "FT", "Battery",
                "RATDuration", "AppDataBuckets", "RemoteTaskIds", "NetworkServiceStates"}) {
            assertTrue(table, tables.contains(table));
        }
    }
}
