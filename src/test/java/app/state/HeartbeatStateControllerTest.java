package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.event.CoreMediator;
import app.prefs.Prefs;
import app.process.network.OptInManager;
import net.evtedor.context.NetPerformTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatStateControllerTest {

    private HeartbeatStateController controller;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        NetPerformTestSupport.start((Application) RuntimeEnvironment.getApplication());
        controller = CoreMediator.getStateController();
        controller.addListener(new StateMachine.StateMachineListener() {
            @Override public void onStateExited(StateMachine.StateMachineState state) { }
            @Override public void onStateEntered(StateMachine.StateMachineState state) { seen.add(state.name()); }
            @Override public void onInvalidEvent() { seen.add("invalid"); }
        });
    }

    // SDK-04: opted in, the SDK's start went STARTING -> ACTIVE; opt-out and the heartbeat flag move it on
    @Test
    public void runStateFollowsOptInAndHeartbeat() {
        assertEquals(StateMachine.StateMachineState.ACTIVE, controller.getState());

        OptInManager.INSTANCE.optOut();
        controller.refreshState();
        assertEquals(StateMachine.StateMachineState.INACTIVE, controller.getState());
        assertFalse(controller.isActive());

        OptInManager.INSTANCE.optIn();
        Prefs.put("KEY_HEART_BEAT_STATE", true);
        controller.refreshState();
        assertEquals(StateMachine.StateMachineState.HEARTBEAT, controller.getState());
        assertTrue(controller.isActive());

        Prefs.put("KEY_HEART_BEAT_STATE", false);
        controller.reactivate();
        NetPerformTestSupport.idle();
        assertEquals(List.of("INACTIVE", "HEARTBEAT", "STARTING", "ACTIVE"), seen);
    }

    // an event the current state has no transition for leaves the state and is reported
    @Test
    public void eventWithoutTransitionKeepsTheState() {
        controller.deactivate();
        controller.updateState(StateMachine.StateMachineEvent.MONITOR_STARTED);
        controller.deactivate();

        assertEquals(StateMachine.StateMachineState.INACTIVE, controller.getState());
        assertEquals(List.of("INACTIVE", "invalid", "invalid"), seen);
    }
}
