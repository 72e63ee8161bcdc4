package net.core.event;

import app.state.HeartbeatStateController;
import app.state.StateMachine;
import net.evtedor.context.StateListener;

/**
 * Tells a caller of start or stop where the run state ends: started when it becomes active (or heartbeat only),
 * stopped when it becomes inactive. Reports once, then leaves the state machine.
 */
public class StopAction implements StateMachine.StateMachineListener {
    public final HeartbeatStateController controller;
    public final StateListener listener;

    public StopAction(HeartbeatStateController controller, StateListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onStateExited(StateMachine.StateMachineState state) {
    }

    @Override
    public void onStateEntered(StateMachine.StateMachineState state) {
        switch (state) {
            case ACTIVE:
            case HEARTBEAT:
                controller.removeListener(this);
                listener.onStarted();
                break;
            case INACTIVE:
                controller.removeListener(this);
                listener.onStopped();
                break;
            default:
                break;
        }
    }

    /** The asked-for change does not apply in the current state, which then stands. */
    @Override
    public void onInvalidEvent() {
        controller.removeListener(this);
        if (controller.isActive()) {
            listener.onStarted();
        } else {
            listener.onError(StateListener.Error.NOT_OPTED_IN);
        }
    }
}
