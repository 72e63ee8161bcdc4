package app.process.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import app.event.CoreMediator;
import app.prefs.AppPrefs;
import app.prefs.Prefs;
import net.evtedor.context.NetPerformContext;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OptInManagerTest {

    // the config's auto opt-in opts in a user who never chose; a choice is kept over later starts
    @Test
    public void autoOptInOnlyForAnUndecidedUser() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        assertEquals(Boolean.TRUE, AppPrefs.getOptInOut());
        assertTrue(NetPerformContext.isAnonymizedOptIn());

        OptInManager.INSTANCE.optOut();
        assertEquals(0, Prefs.getInt("KEY_OPT_INOUT", -1));
        NetPerformTestSupport.restart(app);
        assertFalse(NetPerformContext.isAnonymizedOptIn());
        assertFalse(CoreMediator.getStateController().isActive());
    }

    // the app's start sends the first message, with the opt-in record, to the SDK's server, and schedules
    // the next ones on the configured transmission interval (mobile data: 30 hours); the record goes once
    @Test
    public void startSendsTheOptInRecordAndSchedulesTheNextMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.start(app);
        SdkServer.reset();
        NetPerformTestSupport.start(app);
        String first = NetPerformTestSupport.awaitMessages(1);

        assertTrue(first, first.startsWith("OptInOut{1|"));
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(CoreMediator.TRANSMISSION_JOB_ID);
        assertTrue(job.isPeriodic());
        assertEquals(TimeUnit.HOURS.toMillis(30), job.getIntervalMillis());

        NetPerformTestSupport.runTransmissionJob(app);
        assertFalse(NetPerformTestSupport.awaitMessages(2).contains("OptInOut{"));
    }
}
