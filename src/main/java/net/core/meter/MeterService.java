package net.core.meter;

import android.content.Context;

import app.executor.Threads;
import app.state.HeartbeatStateController;
import app.state.StateMachine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the measurements when the run state machine is starting and then reports that they run (from the main
 * thread); stops them when the state becomes inactive.
 */
public class MeterService implements StateMachine.StateMachineListener {

    public interface MeterListener {
        void onMetersStarted();

        void onMetersStopped();
    }

    public static class Listeners {
        public final List<MeterListener> items = new CopyOnWriteArrayList<>();

        public void addListener(MeterListener listener) {
            items.add(listener);
        }

        public void removeListener(MeterListener listener) {
            items.remove(listener);
        }
    }

    public final Context context;
    public final HeartbeatStateController controller;
    public final Listeners listeners = new Listeners();
    public boolean running;

    public MeterService(Context context, HeartbeatStateController controller) {
        this.context = context;
        this.controller = controller;
        controller.addListener(this);
    }

    @Override
    public void onStateEntered(StateMachine.StateMachineState state) {
        if (state == StateMachine.StateMachineState.STARTING) {
            running = true;
            for (MeterListener listener : listeners.items) {
                listener.onMetersStarted();
            }
            // reported once every listener has seen STARTING
            Threads.mainThread().post(() -> controller.updateState(StateMachine.StateMachineEvent.MONITOR_STARTED));
        } else if (state == StateMachine.StateMachineState.INACTIVE && running) {
            running = false;
            for (MeterListener listener : listeners.items) {
                listener.onMetersStopped();
            }
        }
    }

    @Override
    public void onStateExited(StateMachine.StateMachineState state) {
    }

    @Override
    public void onInvalidEvent() {
    }
}
