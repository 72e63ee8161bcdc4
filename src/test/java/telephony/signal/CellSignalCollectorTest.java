package telephony.signal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import app.event.CoreMediator;
import app.network.NetworkUtils;
import app.prefs.Prefs;
import g.k.radio.NetworkTypes;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CellSignalCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    /** Reports an LTE neighbour cell with the given RSRP, the given seconds after the last report. */
    private void report(int rsrp, int secondsLater) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsLater));
        CellInfo cell = CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build();
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(cell));
    }

    private CellSignalCollector start() {
        CoreMediator core = NetPerformTestSupport.start(app);
        return core.signalMonitor.cellSignalCollector;
    }

    // ten reports a minute apart whose levels vary make the neighbour cells a valid signal source for the
    // network class, kept in the prefs
    @Test
    public void varyingLevelsMakeTheNeighbourSourceValid() {
        CellSignalCollector collector = start();
        NetworkTypes.NetworkClass networkClass = NetworkUtils.getCellInfo().networkClass;
        assertFalse(collector.neighborTracker.isValidFor(networkClass));
        report(-90, 0);
        for (int i = 1; i <= 10; i++) {
            report(i % 2 == 0 ? -90 : -110, 60);
        }
        assertTrue(collector.neighborTracker.isValidFor(networkClass));
        assertTrue(Prefs.getString3("KEY_SIGNAL_LEVEL_SOURCE_RAT_VALIDITY_CIC").contains(networkClass.ordinal() + ",1#"));
    }

    // a level that never changes over more than half an hour marks the source invalid; less than five minutes of
    // reports decides nothing
    @Test
    public void aStuckLevelIsInvalidAndShortSeriesDecideNothing() {
        CellSignalCollector collector = start();
        report(-100, 0);
        for (int i = 1; i <= 10; i++) {
            report(-100, 20);
        }
        assertNull(Prefs.getString3("KEY_SIGNAL_LEVEL_SOURCE_RAT_VALIDITY_CIC"));

        collector = NetPerformTestSupport.restart(app).signalMonitor.cellSignalCollector;
        report(-100, 0);
        for (int i = 1; i <= 10; i++) {
            report(-100, 200);
        }
        NetworkTypes.NetworkClass networkClass = NetworkUtils.getCellInfo().networkClass;
        assertTrue(Prefs.getString3("KEY_SIGNAL_LEVEL_SOURCE_RAT_VALIDITY_CIC").contains(networkClass.ordinal() + ",0#"));
        assertFalse(collector.neighborTracker.isValidFor(networkClass));
    }
}
