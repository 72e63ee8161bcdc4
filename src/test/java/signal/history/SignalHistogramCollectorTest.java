package signal.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import app.domain.usecase.NetPerformUseCase;
import app.event.CoreMediator;
import net.evtedor.context.NetPerformContext;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SignalHistogramCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    /** The serving LTE cell reports the given RSRP. */
    private void signal(int rsrp) {
        CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build();
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(lte)).build());
    }

    /** The present signal level began the given minutes ago (the SDK's clock is the wall clock). */
    private static void lastedMinutes(SignalHistogramCollector collector, int minutes) {
        collector.currentCell.startTime -= minutes * 60_000L;
    }

    // the time on each signal level of the data cell makes the histogram that is traced and stored when
    // the meters stop after more than a quarter of an hour
    @Test
    public void timeOnEachLevelIsTracedAndStoredWhenTheMetersStop() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(telephony).setNetworkOperator("42702");
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(lte);
        CoreMediator core = NetPerformTestSupport.restart(app);

        SignalHistogramCollector collector = core.signalMonitor.signalHistogramCollector;
        signal(-95);
        lastedMinutes(collector, 10);
        signal(-110);
        lastedMinutes(collector, 8);
        signal(-95);
        lastedMinutes(collector, 1);
        NetPerformContext.stop(new NetPerformUseCase().getNetPerformListener());

        String trace = core.traceManager.getEntries("SIGNALHISTO");
        assertTrue(trace, trace.startsWith("v{2}h{") && trace.contains("e{-95|660}") && trace.contains("e{-110|480}"));

        HashMap<String, SignalHistogram> stored = new HashMap<>();
        core.usageDatabase.loadSignalStatistics(stored, 0L);
        SignalHistogram histogram = stored.get("mobile LTE");
        assertEquals(Integer.valueOf(660), histogram.levelCounts.get(-95));
        assertEquals(Integer.valueOf(480), histogram.levelCounts.get(-110));
    }
}
