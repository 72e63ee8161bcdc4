package app.state;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.event.CoreMediator;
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
