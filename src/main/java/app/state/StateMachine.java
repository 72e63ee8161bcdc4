/*
 * Implements a small finite state machine whose nodes map each event to a next node, with a
 * builder that creates one node per state while wiring transitions. handleEvent is synchronized on
 * the machine and looks up the event in the current node. With no transition it tells each
 * listener of an invalid event and stays put. Otherwise it reports the exit with the old state,
 * moves, then reports the entry with the new state. Listeners are iterated over a copy, so a
 * callback may add or remove listeners safely.
 */
package app.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateMachine {

    public StateNode current;
    /**
     * Iteration goes through snapshotListeners because a synchronized list still needs an explicit
     * lock while iterating.
     */
    public final List<StateMachineListener> listeners = Collections.synchronizedList(new ArrayList<>());


    public synchronized void handleEvent(StateMachineEvent event) {
        String message = "EVENT: " + event.name();
        final StateNode next = current.transitions.get(event);

        if (next == null) {
            for (StateMachineListener listener : snapshotListeners()) {
                listener.onInvalidEvent();
            }
            message = "invalid transition, current state: " + current.state.name();
        } else {
            message = current.state.name() + " --> " + next.state.name();
            StateMachineState oldState = current.state;
            for (StateMachineListener listener : snapshotListeners()) {
                listener.onStateExited(oldState);
            }
            // Moved between the two notification rounds, so exit callbacks run while the old node
            // is current and entry callbacks after the new one is.
            current = next;
            StateMachineState state = current.state;
            for (StateMachineListener listener : snapshotListeners()) {
                listener.onStateEntered(state);
            }
        }
    }

    public final List<StateMachineListener> snapshotListeners() {
        synchronized (this.listeners) {
            return new ArrayList<>(this.listeners);
        }
    }

    public enum StateMachineState {
        UNKNOWN,
        STARTING,
        ACTIVE,
        INACTIVE,
        HEARTBEAT
    }

    public enum StateMachineEvent {
        ACTIVATE,
        MONITOR_STARTED,
        DEACTIVATE,
        HEARTBEAT
    }

    public interface StateMachineListener {
        void onStateExited(StateMachineState state);

        void onStateEntered(StateMachineState state);

        void onInvalidEvent();

    }


    public static final class StateNode {

        public final StateMachineState state;
        public final Map<StateMachineEvent, StateNode> transitions;

        public StateNode(StateMachineState state) {
            this.state = state;
            this.transitions = new HashMap<>();
        }
    }

    public static final class StateMachineBuilder {

        public final StateNode initialNode;
        /**
         * Maps each state to its single node, so later transitions from or to a state attach to
         * the same node; the initial node is registered first for that reason.
         */
        public final Map<StateMachineState, StateNode> transitions;
        public StateMachineListener listener;

        public StateMachineBuilder(StateMachineState initialState, StateMachineListener listener) {
            this.transitions = new HashMap<>();
            this.initialNode = new StateNode(initialState);
            this.transitions.put(initialState, this.initialNode);
            this.listener = listener;
        }

        public StateMachineBuilder addTransition(StateMachineState from, StateMachineEvent event, StateMachineState to) {
            // Add the "from" node to the transitions map if it does not already exist
            StateNode fromNode = this.transitions.get(from);
            if (fromNode == null) {
                fromNode = new StateNode(from);
                this.transitions.put(from, fromNode);
            }
            StateNode toNode = this.transitions.get(to);
            if (toNode == null) {
                toNode = new StateNode(to);
                this.transitions.put(to, toNode);
            }
            // A second transition for the same event from the same state replaces the first.
            fromNode.transitions.put(event, toNode);
            return this;
        }

    }

}
