/*
 * Builds the heartbeat lifecycle state machine and turns activate, deactivate, heartbeat and
 * monitor-started requests into its events. The machine is held in a static field, so each new
 * controller replaces the machine that every instance uses. For activate and heartbeat requests,
 * refreshState picks the event from opt-in status and a stored flag rather than from the request.
 * When not opted in it deactivates; when opted in with the flag set it sends HEARTBEAT, and
 * otherwise ACTIVATE. Listeners added here are told of each state exit and entry, and of each
 * invalid event.
 */
package app.state;

import app.process.network.OptInManager;
import app.prefs.Prefs;
import telephony.signal.CollectionUtils;

public class HeartbeatStateController {

    public static StateMachine machine;

    public HeartbeatStateController(StateMachine.StateMachineListener listener) {
        StateMachine.StateMachineBuilder builder = new StateMachine.StateMachineBuilder(StateMachine.StateMachineState.UNKNOWN, listener);
        // STARTING leaves only on MONITOR_STARTED, and ACTIVE has no ACTIVATE entry, so ACTIVATE
        // while STARTING or ACTIVE reaches listeners as an invalid event and the state stays.
        // HEARTBEAT loops to itself, so repeated heartbeats are valid.
        builder.addTransition(StateMachine.StateMachineState.UNKNOWN, StateMachine.StateMachineEvent.ACTIVATE, StateMachine.StateMachineState.STARTING)
                .addTransition(StateMachine.StateMachineState.UNKNOWN, StateMachine.StateMachineEvent.DEACTIVATE, StateMachine.StateMachineState.INACTIVE)
                .addTransition(StateMachine.StateMachineState.UNKNOWN, StateMachine.StateMachineEvent.HEARTBEAT, StateMachine.StateMachineState.HEARTBEAT)

                .addTransition(StateMachine.StateMachineState.INACTIVE, StateMachine.StateMachineEvent.ACTIVATE, StateMachine.StateMachineState.STARTING)
                .addTransition(StateMachine.StateMachineState.INACTIVE, StateMachine.StateMachineEvent.HEARTBEAT, StateMachine.StateMachineState.HEARTBEAT)

                .addTransition(StateMachine.StateMachineState.ACTIVE, StateMachine.StateMachineEvent.DEACTIVATE, StateMachine.StateMachineState.INACTIVE)
                .addTransition(StateMachine.StateMachineState.ACTIVE, StateMachine.StateMachineEvent.HEARTBEAT, StateMachine.StateMachineState.HEARTBEAT)

                .addTransition(StateMachine.StateMachineState.STARTING, StateMachine.StateMachineEvent.MONITOR_STARTED, StateMachine.StateMachineState.ACTIVE)

                .addTransition(StateMachine.StateMachineState.HEARTBEAT, StateMachine.StateMachineEvent.DEACTIVATE, StateMachine.StateMachineState.INACTIVE)
                .addTransition(StateMachine.StateMachineState.HEARTBEAT, StateMachine.StateMachineEvent.ACTIVATE, StateMachine.StateMachineState.STARTING)
                .addTransition(StateMachine.StateMachineState.HEARTBEAT, StateMachine.StateMachineEvent.HEARTBEAT, StateMachine.StateMachineState.HEARTBEAT);

        // Starts in UNKNOWN with only the constructor's listener registered.
        machine = new StateMachine();
        machine.current = builder.initialNode;
        machine.listeners.add(builder.listener);
    }

    public void addListener(StateMachine.StateMachineListener listener) {
        machine.listeners.add(listener);
    }

    public void removeListener(StateMachine.StateMachineListener listener) {
        machine.listeners.remove(listener);
    }

    public final void refreshState() {
        if (OptInManager.isOptedIn()) {
            // When opted in with the flag unset while INACTIVE, this fires ACTIVATE and moves to
            // STARTING; with the flag set it fires HEARTBEAT instead.
            boolean isHearbeatReceivedInActivation = Prefs.getBoolean("KEY_HEART_BEAT_STATE", false);
            if (isHearbeatReceivedInActivation) {
                machine.handleEvent(StateMachine.StateMachineEvent.HEARTBEAT);
            } else {
                machine.handleEvent(StateMachine.StateMachineEvent.ACTIVATE);
            }
        } else {
            machine.handleEvent(StateMachine.StateMachineEvent.DEACTIVATE);
        }
    }


    public void updateState(StateMachine.StateMachineEvent incomingEvent) {
        String logStr = "updateState:";
        logStr += incomingEvent.name();
        CollectionUtils.logCaller(HeartbeatStateController.class);
        // ACTIVATE and HEARTBEAT requests both go through refreshState, so the event actually
        // fired depends on opt-in and the stored flag, not on which of the two was asked for.
        switch (incomingEvent) {

            case ACTIVATE:
            case HEARTBEAT:
                refreshState();
                break;
            case DEACTIVATE:
                machine.handleEvent(StateMachine.StateMachineEvent.DEACTIVATE);
                break;
            case MONITOR_STARTED:
                machine.handleEvent(StateMachine.StateMachineEvent.MONITOR_STARTED);
                break;
        }
    }


    /** Registers a listener for the coming state change (start and stop pass their caller's listener so). */
    public void updateState(StateMachine.StateMachineListener action) {
        addListener(action);
    }

    public StateMachine.StateMachineState getState() {
        return machine.current.state;
    }

    public boolean isActive() {
        // STARTING, ACTIVE and HEARTBEAT all count as active.
        return machine.current.state != StateMachine.StateMachineState.UNKNOWN && machine.current.state != StateMachine.StateMachineState.INACTIVE;
    }

    public void activate() {
        updateState(StateMachine.StateMachineEvent.ACTIVATE);
    }

    public void deactivate() {
        updateState(StateMachine.StateMachineEvent.DEACTIVATE);
    }

    public void sendHeartbeat() {
        updateState(StateMachine.StateMachineEvent.HEARTBEAT);
    }

    public void reactivate() {
        updateState(StateMachine.StateMachineEvent.ACTIVATE);
    }

}
